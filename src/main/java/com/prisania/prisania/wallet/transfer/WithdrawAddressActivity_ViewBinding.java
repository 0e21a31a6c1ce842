/*
 * Connects WithdrawAddressActivity's annotated fields and its three click targets to views in the
 * given layout, and reverses that in unbind.
 */
package com.prisania.prisania.wallet.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

/**
 * Keeps the target and the three clicked views, so unbind can detach each listener.
 */
public class WithdrawAddressActivity_ViewBinding implements Unbinder {
  public WithdrawAddressActivity target;

  public View view7f0806e2;

  public View view7f0805b6;

  public View view7f0806d9;

  public WithdrawAddressActivity_ViewBinding(final WithdrawAddressActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // toolbar_text is both a field and a click target. It is fetched once as a plain View, cast
    // for the field, and kept for unbind; scan_bar follows the same pattern.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    // All three listeners forward to onViewClicked, which tells them apart by id. Debouncing drops
    // taps that follow too closely, such as a quick double tap on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.coldWalletAddress = Utils.findRequiredViewAsType(source, R.id.cold_wallet_address, "field 'coldWalletAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.scan_bar, "field 'scanBar' and method 'onViewClicked'");
    target.scanBar = Utils.castView(view, R.id.scan_bar, "field 'scanBar'", RelativeLayout.class);
    view7f0805b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addressTitle = Utils.findRequiredViewAsType(source, R.id.address_title, "field 'addressTitle'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.withdrawWarning = Utils.findRequiredViewAsType(source, R.id.withdraw_warning, "field 'withdrawWarning'", TextView.class);
    // toolbar_back has no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarText = null;
    target.coldWalletAddress = null;
    target.scanBar = null;
    target.addressTitle = null;
    target.addressText = null;
    target.withdrawWarning = null;

    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0805b6.setOnClickListener(null);
    view7f0805b6 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
