/*
 * Connects ContractPaymentDialog's fields to views in its inflated layout and undoes that
 * connection. The constructor finds each required view by id and casts it to the field's type. It
 * sends clicks on the pay button and on the close view to the dialog's onViewClicked through
 * debouncing listeners. unbind nulls those fields and removes both listeners, and it works only
 * once: a second call throws IllegalStateException.
 */
package com.prisania.prisania.wallet.payment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ContractPaymentDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public ContractPaymentDialog target;

  /**
   * Keeps the pay button so that unbind can remove its click listener.
   */
  public View view7f0804b6;

  /**
   * Keeps the close view so that unbind can remove its click listener.
   */
  public View view7f080178;

  @UiThread
  public ContractPaymentDialog_ViewBinding(final ContractPaymentDialog target, View source) {
    this.target = target;

    View view;
    target.paymentDes = Utils.findRequiredViewAsType(source, R.id.payment_des, "field 'paymentDes'", TextView.class);
    target.paymentAmount = Utils.findRequiredViewAsType(source, R.id.payment_amount, "field 'paymentAmount'", TextView.class);
    target.paymentCoinName = Utils.findRequiredViewAsType(source, R.id.payment_coin_name, "field 'paymentCoinName'", TextView.class);
    target.contractChainFee = Utils.findRequiredViewAsType(source, R.id.contract_chain_fee, "field 'contractChainFee'", TextView.class);
    target.contractPrisaniaFee = Utils.findRequiredViewAsType(source, R.id.contract_prisania_fee, "field 'contractPrisaniaFee'", TextView.class);
    target.contractData = Utils.findRequiredViewAsType(source, R.id.contract_data, "field 'contractData'", TextView.class);
    target.contractAddress = Utils.findRequiredViewAsType(source, R.id.contract_address, "field 'contractAddress'", TextView.class);
    // A single lookup serves both the paymentDo field and the click handler, and the description
    // string names both in a lookup failure.
    view = Utils.findRequiredView(source, R.id.payment_do, "field 'paymentDo' and method 'onViewClicked'");
    target.paymentDo = Utils.castView(view, R.id.payment_do, "field 'paymentDo'", TextView.class);
    view7f0804b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.processing = Utils.findRequiredViewAsType(source, R.id.processing, "field 'processing'", ProgressBar.class);
    // The close view is only a click target and is stored in no dialog field.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view7f080178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractPaymentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentDes = null;
    target.paymentAmount = null;
    target.paymentCoinName = null;
    target.contractChainFee = null;
    target.contractPrisaniaFee = null;
    target.contractData = null;
    target.contractAddress = null;
    target.paymentDo = null;
    target.processing = null;

    // The listeners are removed so the views no longer call back into the dialog after unbinding.
    view7f0804b6.setOnClickListener(null);
    view7f0804b6 = null;
    view7f080178.setOnClickListener(null);
    view7f080178 = null;
  }
}
