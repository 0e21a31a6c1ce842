/*
 * Connects WithdrawActivity's annotated fields and its onViewClicked handler to views in the given
 * layout, and undoes that connection in unbind.
 */
package com.prisania.prisania.wallet.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

/**
 * Keeps the target and both clicked views, so unbind can remove their listeners.
 */
public class WithdrawActivity_ViewBinding implements Unbinder {
  public WithdrawActivity target;

  public View view7f0806d9;

  public View view7f080821;

  /**
   * Each lookup throws, naming the field in the message, if the id is missing from source or the
   * view has another type. A layout mismatch therefore shows up at bind time instead of as a later
   * null.
   */
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.withdrawDes = Utils.findRequiredViewAsType(source, R.id.withdraw_des, "field 'withdrawDes'", TextView.class);
    target.withdrawAddress = Utils.findRequiredViewAsType(source, R.id.withdraw_address, "field 'withdrawAddress'", TextView.class);
    target.coinAssets = Utils.findRequiredViewAsType(source, R.id.account_assets, "field 'coinAssets'", TextView.class);
    target.transferGas = Utils.findRequiredViewAsType(source, R.id.transfer_gas, "field 'transferGas'", TextView.class);
    target.withdrawRemark = Utils.findRequiredViewAsType(source, R.id.withdraw_remark, "field 'withdrawRemark'", EditText.class);
    target.withdrawCoinCount = Utils.findRequiredViewAsType(source, R.id.coin_count, "field 'withdrawCoinCount'", EditText.class);
    target.coinKind = Utils.findRequiredViewAsType(source, R.id.coin_kind, "field 'coinKind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    // Both the back and withdraw views forward to onViewClicked, which tells them apart by id. The
    // debouncing listener ignores taps that follow too closely on a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_do, "method 'onViewClicked'");
    view7f080821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.withdrawDes = null;
    target.withdrawAddress = null;
    target.coinAssets = null;
    target.transferGas = null;
    target.withdrawRemark = null;
    target.withdrawCoinCount = null;
    target.coinKind = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f080821.setOnClickListener(null);
    view7f080821 = null;
  }
}
