/*
 * Binds the views of OTCBuyConfirmDialog. The constructor finds the three text views and the close
 * and confirm buttons in the inflated layout and routes both button clicks to the dialog's
 * onViewClicked. Each lookup fails at once if the id is missing or the view has the wrong type.
 * unbind undoes all of this and may be called only once.
 */
package com.prisania.prisania.otc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCBuyConfirmDialog_ViewBinding implements Unbinder {
  public OTCBuyConfirmDialog target;

  public View view7f080178;

  public View view7f0801cf;

  public OTCBuyConfirmDialog_ViewBinding(OTCBuyConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.txUnitPriceView = Utils.findRequiredViewAsType(source, R.id.tx_unit_price, "field 'txUnitPriceView'", TextView.class);
    target.buyAmountView = Utils.findRequiredViewAsType(source, R.id.buy_amount, "field 'buyAmountView'", TextView.class);
    target.payAmountView = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'payAmountView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view7f080178 = view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    view7f0801cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OTCBuyConfirmDialog target = this.target;
    // Clearing target first makes a second unbind throw. Nulling the fields and click listeners
    // drops the references to the destroyed view hierarchy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txUnitPriceView = null;
    target.buyAmountView = null;
    target.payAmountView = null;

    view7f080178.setOnClickListener(null);
    view7f080178 = null;
    view7f0801cf.setOnClickListener(null);
    view7f0801cf = null;
  }
}
