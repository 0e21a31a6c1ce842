/*
 * Binds a PayConfirmDialog's five TextViews to views found in source and routes clicks on cancel
 * and confirm through debounced listeners to target.onViewClicked. unbind nulls those fields,
 * detaches both listeners and throws if called a second time.
 */
package com.prisania.prisania.exchange.tx.buy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class PayConfirmDialog_ViewBinding implements Unbinder {
  public PayConfirmDialog target;

  /**
   * Holds the cancel view only so unbind can remove its listener; view7f0801cf does the same for
   * confirm.
   */
  public View view7f0800ea;

  public View view7f0801cf;

  public PayConfirmDialog_ViewBinding(final PayConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.payIdView = Utils.findRequiredViewAsType(source, R.id.pay_id, "field 'payIdView'", TextView.class);
    target.payAmountView = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'payAmountView'", TextView.class);
    target.buyCoinCountView = Utils.findRequiredViewAsType(source, R.id.buy_coin_count, "field 'buyCoinCountView'", TextView.class);
    target.payTypeView = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payTypeView'", TextView.class);
    target.payIdTextView = Utils.findRequiredViewAsType(source, R.id.pay_id_text, "field 'payIdTextView'", TextView.class);
    // Only the listener is attached here. The dialog has no field for cancel or confirm, so this
    // binding holds the only reference to each view.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view7f0800ea = view;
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
    PayConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields are nulled, so a later
    // call fails at the check above.
    this.target = null;

    target.payIdView = null;
    target.payAmountView = null;
    target.buyCoinCountView = null;
    target.payTypeView = null;
    target.payIdTextView = null;

    view7f0800ea.setOnClickListener(null);
    view7f0800ea = null;
    view7f0801cf.setOnClickListener(null);
    view7f0801cf = null;
  }
}
