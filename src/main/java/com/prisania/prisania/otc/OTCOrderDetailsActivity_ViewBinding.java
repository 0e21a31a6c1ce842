/*
 * Connects OTCOrderDetailsActivity to its layout. The constructor looks up each required view by
 * id, casts it and stores it in the activity's public fields. It routes clicks on toolbar_text,
 * toolbar_back, order_tx_list and close_order to onViewClicked through debouncing listeners. The
 * clicked views are also kept here, because unbind must clear their listeners before nulling both
 * those references and the activity's fields. The constructor must run before any of those fields
 * is used, and unbind may run only once.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses null to mark that the bindings are already gone.
   */
  public OTCOrderDetailsActivity target;

  /**
   * The toolbar_text view, kept so unbind can remove its listener.
   */
  public View view7f0806e2;

  /**
   * The toolbar_back view, kept for the same reason.
   */
  public View view7f0806d9;

  /**
   * The order_tx_list view, kept for the same reason.
   */
  public View view7f08046d;

  /**
   * The close_order view, kept for the same reason.
   */
  public View view7f080179;

  public OTCOrderDetailsActivity_ViewBinding(final OTCOrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // toolbar_text is both a field and a click target, so it is found once as a plain View, cast
    // for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    // The debouncing listener ignores a second tap that lands before the first is handled, so a
    // double tap does not open two screens or two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.orderTotalPrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'orderTotalPrice'", TextView.class);
    target.orderAmount = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'orderAmount'", TextView.class);
    target.orderUnitPrice = Utils.findRequiredViewAsType(source, R.id.order_unit_price, "field 'orderUnitPrice'", TextView.class);
    target.orderSuccessAmount = Utils.findRequiredViewAsType(source, R.id.order_success_amount, "field 'orderSuccessAmount'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderFee = Utils.findRequiredViewAsType(source, R.id.order_fee, "field 'orderFee'", TextView.class);
    target.closeOrderLayout = Utils.findRequiredViewAsType(source, R.id.close_order_layout, "field 'closeOrderLayout'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_tx_list, "method 'onViewClicked'");
    view7f08046d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_order, "method 'onViewClicked'");
    view7f080179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OTCOrderDetailsActivity target = this.target;
    // A second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarText = null;
    target.orderStatus = null;
    target.orderTotalPrice = null;
    target.orderAmount = null;
    target.orderUnitPrice = null;
    target.orderSuccessAmount = null;
    target.orderTime = null;
    target.orderFee = null;
    target.closeOrderLayout = null;
    target.container = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f08046d.setOnClickListener(null);
    view7f08046d = null;
    view7f080179.setOnClickListener(null);
    view7f080179 = null;
  }
}
