/*
 * Connects PaymentSuccessActivity to its layout: the constructor finds the three required text
 * views by id and stores them into the activity's fields, and gives the done button a debounced
 * listener that calls the activity's onViewClicked(). unbind() clears those fields and detaches
 * the listener, and it throws if called a second time.
 */
package com.prisania.prisania.wallet.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class PaymentSuccessActivity_ViewBinding implements Unbinder {
  public PaymentSuccessActivity target;

  public View paymentDoneView;

  public PaymentSuccessActivity_ViewBinding(final PaymentSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.paymentAmount = Utils.findRequiredViewAsType(source, R.id.payment_amount, "field 'paymentAmount'", TextView.class);
    target.paymentCoinName = Utils.findRequiredViewAsType(source, R.id.payment_coin_name, "field 'paymentCoinName'", TextView.class);
    target.paymentDes = Utils.findRequiredViewAsType(source, R.id.payment_des, "field 'paymentDes'", TextView.class);
    // The done button has no activity field, so it is kept here only so that unbind() can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.payment_done, "method 'onViewClicked'");
    paymentDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentAmount = null;
    target.paymentCoinName = null;
    target.paymentDes = null;

    paymentDoneView.setOnClickListener(null);
    paymentDoneView = null;
  }
}
