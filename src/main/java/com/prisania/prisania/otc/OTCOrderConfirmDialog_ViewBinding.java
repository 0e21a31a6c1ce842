/*
 * Fills OTCOrderConfirmDialog's five text fields from its layout and sends taps on close and
 * confirm to its onViewClicked. The tapped view is passed along, so the dialog can switch on its
 * id. Both clickable views are kept in fields so unbind can detach their listeners. unbind also
 * nulls the text fields and may run only once.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCOrderConfirmDialog_ViewBinding implements Unbinder {
  public OTCOrderConfirmDialog target;

  /**
   * Kept only so unbind can remove the close button's listener.
   */
  public View view7f080178;

  /**
   * Kept only so unbind can remove the confirm button's listener.
   */
  public View view7f0801cf;

  public OTCOrderConfirmDialog_ViewBinding(final OTCOrderConfirmDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing or is not a TextView, so the dialog
    // layout must contain all five.
    target.orderTotalAmount = Utils.findRequiredViewAsType(source, R.id.order_total_amount, "field 'orderTotalAmount'", TextView.class);
    target.orderUnitPrice = Utils.findRequiredViewAsType(source, R.id.order_unit_price, "field 'orderUnitPrice'", TextView.class);
    target.orderLimitPrice = Utils.findRequiredViewAsType(source, R.id.order_limit_price, "field 'orderLimitPrice'", TextView.class);
    target.orderTotalPrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'orderTotalPrice'", TextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view7f080178 = view;
    // Debounced, so a rapid second tap is ignored; for confirm this stops a double tap from
    // calling onConfirm twice before the dialog closes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    view7f0801cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OTCOrderConfirmDialog target = this.target;
    // Guards against a second unbind; the dialog calls unbind once in each onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderTotalAmount = null;
    target.orderUnitPrice = null;
    target.orderLimitPrice = null;
    target.orderTotalPrice = null;
    target.bottomText = null;

    // Listeners are removed before the stored views are dropped, because each listener holds the
    // dialog as target.
    view7f080178.setOnClickListener(null);
    view7f080178 = null;
    view7f0801cf.setOnClickListener(null);
    view7f0801cf = null;
  }
}
