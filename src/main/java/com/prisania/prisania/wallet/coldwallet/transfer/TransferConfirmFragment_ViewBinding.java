/*
 * Connects TransferConfirmFragment to its inflated layout. The constructor looks up the QR image,
 * the address, amount and fee texts, the contract address row and the two description texts, and
 * assigns them to the fragment's fields. It routes clicks on the next button to onViewClicked
 * through a debouncing listener. unbind clears every field set here, detaches the click listener,
 * and may run only once per binding.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TransferConfirmFragment_ViewBinding implements Unbinder {
  public TransferConfirmFragment target;

  public View view7f080420;

  @UiThread
  public TransferConfirmFragment_ViewBinding(final TransferConfirmFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing from the layout or has another type, so
    // the layout must contain every id looked up here.
    target.transferQrcode = Utils.findRequiredViewAsType(source, R.id.transfer_qrcode, "field 'transferQrcode'", ImageView.class);
    target.toAddressView = Utils.findRequiredViewAsType(source, R.id.to_address, "field 'toAddressView'", TextView.class);
    target.fromAddressView = Utils.findRequiredViewAsType(source, R.id.from_address, "field 'fromAddressView'", TextView.class);
    target.transferAmountView = Utils.findRequiredViewAsType(source, R.id.transfer_amount, "field 'transferAmountView'", TextView.class);
    target.transferGasView = Utils.findRequiredViewAsType(source, R.id.transfer_gas, "field 'transferGasView'", TextView.class);
    target.contractAddress = Utils.findRequiredViewAsType(source, R.id.contract_address, "field 'contractAddress'", TextView.class);
    target.contractAddressLayout = Utils.findRequiredViewAsType(source, R.id.contract_address_layout, "field 'contractAddressLayout'", LinearLayout.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    target.des1 = Utils.findRequiredViewAsType(source, R.id.des1, "field 'des1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'onViewClicked'");
    // The button is kept so that unbind can remove its listener.
    view7f080420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferConfirmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.transferQrcode = null;
    target.toAddressView = null;
    target.fromAddressView = null;
    target.transferAmountView = null;
    target.transferGasView = null;
    target.contractAddress = null;
    target.contractAddressLayout = null;
    target.des = null;
    target.des1 = null;

    view7f080420.setOnClickListener(null);
    view7f080420 = null;
  }
}
