/*
 * Connects TransferPublishFragment to its layout. Six display views are stored in the fragment's
 * fields. The cancel and publish buttons have no fields and are only wired to the fragment's
 * onViewClicked. The two buttons are kept here so unbind can detach them, and unbind throws on a
 * second call.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TransferPublishFragment_ViewBinding implements Unbinder {
  public TransferPublishFragment target;

  /**
   * Button views held solely for unbind, since the fragment keeps no field for them.
   */
  public View view7f0800ea;

  public View view7f080524;

  public TransferPublishFragment_ViewBinding(final TransferPublishFragment target, View source) {
    this.target = target;

    View view;
    target.toAddressView = Utils.findRequiredViewAsType(source, R.id.to_address, "field 'toAddressView'", TextView.class);
    target.fromAddressView = Utils.findRequiredViewAsType(source, R.id.from_address, "field 'fromAddressView'", TextView.class);
    target.transferAmountView = Utils.findRequiredViewAsType(source, R.id.transfer_amount, "field 'transferAmountView'", TextView.class);
    target.transferGasView = Utils.findRequiredViewAsType(source, R.id.transfer_gas, "field 'transferGasView'", TextView.class);
    target.contractAddressView = Utils.findRequiredViewAsType(source, R.id.contract_address, "field 'contractAddressView'", TextView.class);
    target.contractAddressLayout = Utils.findRequiredViewAsType(source, R.id.contract_address_layout, "field 'contractAddressLayout'", LinearLayout.class);
    // Looked up without a cast because only the click is bound; a missing id still throws.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view7f0800ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish, "method 'onViewClicked'");
    view7f080524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TransferPublishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a repeated unbind fail at the guard.
    this.target = null;

    target.toAddressView = null;
    target.fromAddressView = null;
    target.transferAmountView = null;
    target.transferGasView = null;
    target.contractAddressView = null;
    target.contractAddressLayout = null;

    // Detaching the listeners releases the fragment, which the anonymous listeners captured as
    // target.
    view7f0800ea.setOnClickListener(null);
    view7f0800ea = null;
    view7f080524.setOnClickListener(null);
    view7f080524 = null;
  }
}
