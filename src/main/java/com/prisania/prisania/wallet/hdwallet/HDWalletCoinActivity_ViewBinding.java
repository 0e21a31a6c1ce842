/*
 * Connects HDWalletCoinActivity to its layout. The constructor finds each required view by id and
 * stores it in the activity's public fields. It gives the deposit, transfer, back and address
 * views click listeners that call the activity's onViewClicked and ignore rapid repeat taps. It
 * also keeps its own reference to each clickable view so that unbind can remove those listeners
 * after the activity's fields have been cleared.
 */
package com.prisania.prisania.wallet.hdwallet;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.material.tabs.TabLayout;

public class HDWalletCoinActivity_ViewBinding implements Unbinder {
  public HDWalletCoinActivity target;

  public View depositView;

  public View transferView;

  public View toolbarBackView;

  public View coinAddressLayoutView;

  /**
   * findRequiredView and findRequiredViewAsType throw when the id is missing from source or has
   * the wrong type; the description string names the field or method in that error.
   */
  public HDWalletCoinActivity_ViewBinding(final HDWalletCoinActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.coinBalance = Utils.findRequiredViewAsType(source, R.id.coin_balance, "field 'coinBalance'", TextView.class);
    target.coinUsdValue = Utils.findRequiredViewAsType(source, R.id.coin_usd_value, "field 'coinUsdValue'", TextView.class);
    target.coinAddress = Utils.findRequiredViewAsType(source, R.id.coin_address, "field 'coinAddress'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // Deposit and transfer are both stored as fields and given listeners, while back and the
    // address row only get listeners, so they have no activity field.
    view = Utils.findRequiredView(source, R.id.deposit, "field 'deposit' and method 'onViewClicked'");
    target.deposit = Utils.castView(view, R.id.deposit, "field 'deposit'", TextView.class);
    depositView = view;
    // Every listener passes the clicked view through, and the activity picks the action from its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer, "field 'transfer' and method 'onViewClicked'");
    target.transfer = Utils.castView(view, R.id.transfer, "field 'transfer'", TextView.class);
    transferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coin_address_layout, "method 'onViewClicked'");
    coinAddressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HDWalletCoinActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.viewPager = null;
    target.coinBalance = null;
    target.coinUsdValue = null;
    target.coinAddress = null;
    target.tabLayout = null;
    target.deposit = null;
    target.transfer = null;

    // Listeners are removed through the views kept here, because the activity fields were cleared
    // just above.
    depositView.setOnClickListener(null);
    depositView = null;
    transferView.setOnClickListener(null);
    transferView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    coinAddressLayoutView.setOnClickListener(null);
    coinAddressLayoutView = null;
  }
}
