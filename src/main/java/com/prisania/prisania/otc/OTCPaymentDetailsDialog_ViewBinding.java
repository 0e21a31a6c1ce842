/*
 * Connects the views of the payment details layout to the fields of OTCPaymentDetailsDialog, and
 * sends clicks on the QR image, the close button and four copy buttons to its onViewClicked. The
 * dialog builds it through ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 * Every lookup is required, so the layout must contain all fourteen field ids and the five button
 * ids. The view7f fields exist only so unbind can remove each listener.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OTCPaymentDetailsDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value means the bindings are already gone.
   */
  public OTCPaymentDetailsDialog target;

  /**
   * Holds the qrcode view for listener removal. The next fields hold close and value0_copy through
   * value3_copy.
   */
  public View view7f080530;

  public View view7f080178;

  public View view7f0807d7;

  public View view7f0807d8;

  public View view7f0807d9;

  public View view7f0807da;

  /**
   * Must run on the UI thread. Throws if any required id is missing under source or has the wrong
   * type.
   */
  @UiThread
  public OTCPaymentDetailsDialog_ViewBinding(final OTCPaymentDetailsDialog target, View source) {
    this.target = target;

    View view;
    // The text views come first. The dialog fills them according to the payment type.
    target.typeView = Utils.findRequiredViewAsType(source, R.id.payment_type, "field 'typeView'", TextView.class);
    target.paymentKey0 = Utils.findRequiredViewAsType(source, R.id.payment_key0, "field 'paymentKey0'", TextView.class);
    target.paymentValue0 = Utils.findRequiredViewAsType(source, R.id.payment_value0, "field 'paymentValue0'", TextView.class);
    target.paymentKey1 = Utils.findRequiredViewAsType(source, R.id.payment_key1, "field 'paymentKey1'", TextView.class);
    target.paymentValue1 = Utils.findRequiredViewAsType(source, R.id.payment_value1, "field 'paymentValue1'", TextView.class);
    target.paymentKey2 = Utils.findRequiredViewAsType(source, R.id.payment_key2, "field 'paymentKey2'", TextView.class);
    target.paymentValue2 = Utils.findRequiredViewAsType(source, R.id.payment_value2, "field 'paymentValue2'", TextView.class);
    target.paymentKey3 = Utils.findRequiredViewAsType(source, R.id.payment_key3, "field 'paymentKey3'", TextView.class);
    target.paymentValue3 = Utils.findRequiredViewAsType(source, R.id.payment_value3, "field 'paymentValue3'", TextView.class);
    // qrcode is both a field and a click source, so a single lookup serves both, and the cast
    // checks that it is a SimpleDraweeView.
    view = Utils.findRequiredView(source, R.id.qrcode, "field 'qrcode' and method 'onViewClicked'");
    target.qrcode = Utils.castView(view, R.id.qrcode, "field 'qrcode'", SimpleDraweeView.class);
    view7f080530 = view;
    // The debouncing wrapper drops rapid repeat taps. The handler tells qrcode apart from the
    // other sources by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four rows are bound as plain View, because the dialog only changes their visibility.
    target.layout0 = Utils.findRequiredView(source, R.id.layout0, "field 'layout0'");
    target.layout1 = Utils.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.layout2 = Utils.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.layout3 = Utils.findRequiredView(source, R.id.layout3, "field 'layout3'");
    // close and the copy buttons have no fields on the dialog. They are looked up only to attach
    // listeners.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view7f080178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each copy button gets its own listener, and they all end in the same onViewClicked, which
    // picks the row to copy by id.
    view = Utils.findRequiredView(source, R.id.value0_copy, "method 'onViewClicked'");
    view7f0807d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.value1_copy, "method 'onViewClicked'");
    view7f0807d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.value2_copy, "method 'onViewClicked'");
    view7f0807d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.value3_copy, "method 'onViewClicked'");
    view7f0807da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Empties the dialog's view fields and detaches every listener. It runs from the dialog's
   * onDestroyView.
   */
  @Override
  @CallSuper
  public void unbind() {
    OTCPaymentDetailsDialog target = this.target;
    // A second call throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeView = null;
    target.paymentKey0 = null;
    target.paymentValue0 = null;
    target.paymentKey1 = null;
    target.paymentValue1 = null;
    target.paymentKey2 = null;
    target.paymentValue2 = null;
    target.paymentKey3 = null;
    target.paymentValue3 = null;
    target.qrcode = null;
    target.layout0 = null;
    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;

    // Removing the listeners drops their captured reference to the dialog before the view fields
    // are cleared.
    view7f080530.setOnClickListener(null);
    view7f080530 = null;
    view7f080178.setOnClickListener(null);
    view7f080178 = null;
    view7f0807d7.setOnClickListener(null);
    view7f0807d7 = null;
    view7f0807d8.setOnClickListener(null);
    view7f0807d8 = null;
    view7f0807d9.setOnClickListener(null);
    view7f0807d9 = null;
    view7f0807da.setOnClickListener(null);
    view7f0807da = null;
  }
}
