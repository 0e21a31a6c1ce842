/*
 * Connects the views of the payment-adding screen's layout to the fields of OTCPaymentAddActivity,
 * and sends clicks on six of those views to its single onViewClicked handler. The constructor
 * finds every view by id under the source root view, casts it where a typed field needs it, and
 * attaches a listener where a click handler is wanted. The view7f fields keep each clickable view
 * so that unbind can later remove its listener. unbind is meant to be called once: it empties
 * every activity field, and a second call throws.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OTCPaymentAddActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it back to null, and that null is how a second unbind call is
   * detected.
   */
  public OTCPaymentAddActivity target;

  /**
   * Holds the toolbar_text view only so unbind can clear its listener. The fields below do the
   * same for add_pic, add_pic_again, sms_code_send, pay_type_picker and toolbar_back.
   */
  public View view7f0806e2;

  public View view7f080052;

  public View view7f080053;

  public View view7f080624;

  public View view7f0804a9;

  public View view7f0806d9;

  /**
   * Must run on the UI thread with a source root that contains every id used below, because each
   * required lookup throws if its view is missing.
   */
  @UiThread
  public OTCPaymentAddActivity_ViewBinding(final OTCPaymentAddActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // One lookup serves both the field and the listener. The description names both so an error
    // message covers each use.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    // All six listeners call the same onViewClicked, so the activity has to tell the click sources
    // apart by the passed view's id. The debouncing wrapper drops rapid repeat taps before they
    // reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'onViewClicked'");
    target.addPic = Utils.castView(view, R.id.add_pic, "field 'addPic'", ImageView.class);
    view7f080052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pic_again, "field 'addPicAgain' and method 'onViewClicked'");
    target.addPicAgain = Utils.castView(view, R.id.add_pic_again, "field 'addPicAgain'", TextView.class);
    view7f080053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views need only a reference and no listener, so one call finds and casts each of them.
    target.picView = Utils.findRequiredViewAsType(source, R.id.pic_view, "field 'picView'", SimpleDraweeView.class);
    // Indexes 0 to 4 each bind a TextView, an EditText and a LinearLayout, with ids that follow
    // the same numbering.
    target.text0 = Utils.findRequiredViewAsType(source, R.id.text0, "field 'text0'", TextView.class);
    target.text00 = Utils.findRequiredViewAsType(source, R.id.text00, "field 'text00'", EditText.class);
    target.textLayout0 = Utils.findRequiredViewAsType(source, R.id.text_layout0, "field 'textLayout0'", LinearLayout.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text11 = Utils.findRequiredViewAsType(source, R.id.text11, "field 'text11'", EditText.class);
    target.textLayout1 = Utils.findRequiredViewAsType(source, R.id.text_layout1, "field 'textLayout1'", LinearLayout.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text22 = Utils.findRequiredViewAsType(source, R.id.text22, "field 'text22'", EditText.class);
    target.textLayout2 = Utils.findRequiredViewAsType(source, R.id.text_layout2, "field 'textLayout2'", LinearLayout.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.text33 = Utils.findRequiredViewAsType(source, R.id.text33, "field 'text33'", EditText.class);
    target.textLayout3 = Utils.findRequiredViewAsType(source, R.id.text_layout3, "field 'textLayout3'", LinearLayout.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.text44 = Utils.findRequiredViewAsType(source, R.id.text44, "field 'text44'", EditText.class);
    target.textLayout4 = Utils.findRequiredViewAsType(source, R.id.text_layout4, "field 'textLayout4'", LinearLayout.class);
    target.picText = Utils.findRequiredViewAsType(source, R.id.pic_text, "field 'picText'", TextView.class);
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.pic_layout, "field 'picLayout'", LinearLayout.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    target.smsCodeTitle = Utils.findRequiredViewAsType(source, R.id.sms_code_title, "field 'smsCodeTitle'", TextView.class);
    target.smsCodeInput = Utils.findRequiredViewAsType(source, R.id.sms_code_input, "field 'smsCodeInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sms_code_send, "field 'smsCodeSend' and method 'onViewClicked'");
    target.smsCodeSend = Utils.castView(view, R.id.sms_code_send, "field 'smsCodeSend'", TextView.class);
    view7f080624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_type_picker, "field 'payTypePicker' and method 'onViewClicked'");
    target.payTypePicker = Utils.castView(view, R.id.pay_type_picker, "field 'payTypePicker'", LinearLayout.class);
    view7f0804a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // paymentDelete is bound as a field but gets no click listener here.
    target.paymentDelete = Utils.findRequiredViewAsType(source, R.id.payment_delete, "field 'paymentDelete'", TextView.class);
    // toolbar_back has no field on the activity. It is looked up only to attach the listener,
    // which is why the message names just the method.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every reference so the activity no longer holds its views after this call.
   */
  @Override
  @CallSuper
  public void unbind() {
    OTCPaymentAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other step, so the binding counts as used even if a later step
    // throws.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarText = null;
    target.addPic = null;
    target.addPicAgain = null;
    target.picView = null;
    target.text0 = null;
    target.text00 = null;
    target.textLayout0 = null;
    target.text1 = null;
    target.text11 = null;
    target.textLayout1 = null;
    target.text2 = null;
    target.text22 = null;
    target.textLayout2 = null;
    target.text3 = null;
    target.text33 = null;
    target.textLayout3 = null;
    target.text4 = null;
    target.text44 = null;
    target.textLayout4 = null;
    target.picText = null;
    target.picLayout = null;
    target.payType = null;
    target.smsCodeTitle = null;
    target.smsCodeInput = null;
    target.smsCodeSend = null;
    target.payTypePicker = null;
    target.paymentDelete = null;

    // Each anonymous listener captures the final target, so removing it stops the views from
    // calling into the activity.
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f080052.setOnClickListener(null);
    view7f080052 = null;
    view7f080053.setOnClickListener(null);
    view7f080053 = null;
    view7f080624.setOnClickListener(null);
    view7f080624 = null;
    view7f0804a9.setOnClickListener(null);
    view7f0804a9 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
