/*
 * Binds TransferPublishFragment's six display views by id and routes clicks on the publish button
 * to onViewClicked through a debouncing listener. The publish view is kept here only so that
 * unbind can detach its listener. unbind nulls the fragment's fields and may be called only once;
 * after that it throws IllegalStateException.
 */
package com.prisania.prisania.wallet.hdwallet.transfer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TransferPublishFragment_ViewBinding implements Unbinder {
  public TransferPublishFragment target;

  public View publishView;

  public TransferPublishFragment_ViewBinding(final TransferPublishFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has a different type, and the
    // quoted text names the field in that error.
    target.toAddressView = Utils.findRequiredViewAsType(source, R.id.to_address, "field 'toAddressView'", TextView.class);
    target.fromAddressView = Utils.findRequiredViewAsType(source, R.id.from_address, "field 'fromAddressView'", TextView.class);
    target.transferAmountView = Utils.findRequiredViewAsType(source, R.id.transfer_amount, "field 'transferAmountView'", TextView.class);
    target.transferGasView = Utils.findRequiredViewAsType(source, R.id.transfer_gas, "field 'transferGasView'", TextView.class);
    target.contractAddressView = Utils.findRequiredViewAsType(source, R.id.contract_address, "field 'contractAddressView'", TextView.class);
    target.contractAddressLayout = Utils.findRequiredViewAsType(source, R.id.contract_address_layout, "field 'contractAddressLayout'", LinearLayout.class);
    // The publish button has no fragment field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.publish, "method 'onViewClicked'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransferPublishFragment target = this.target;
    // The target is nulled right after this check, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toAddressView = null;
    target.fromAddressView = null;
    target.transferAmountView = null;
    target.transferGasView = null;
    target.contractAddressView = null;
    target.contractAddressLayout = null;

    publishView.setOnClickListener(null);
    publishView = null;
  }
}
