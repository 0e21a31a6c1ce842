/*
 * Connects HDWalletMainActivity to its layout. It finds the title and pager views by id, and it
 * finds the wallet and settings tabs, storing them in the activity's fields. Both tabs and the
 * back button get listeners that call the activity's onViewClicked and ignore rapid repeat taps.
 * The clickable views are also kept here so that unbind can remove their listeners.
 */
package com.prisania.prisania.wallet.hdwallet;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class HDWalletMainActivity_ViewBinding implements Unbinder {
  public HDWalletMainActivity target;

  public View hdWalletMainView;

  public View hdWalletSettingsView;

  public View toolbarBackView;

  public HDWalletMainActivity_ViewBinding(final HDWalletMainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The tab views are both stored as fields and clickable, because onViewClicked recolours them;
    // back only needs a listener.
    view = Utils.findRequiredView(source, R.id.hd_wallet_main, "field 'hdWalletMain' and method 'onViewClicked'");
    target.hdWalletMain = Utils.castView(view, R.id.hd_wallet_main, "field 'hdWalletMain'", TextView.class);
    hdWalletMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hd_wallet_settings, "field 'hdWalletSettings' and method 'onViewClicked'");
    target.hdWalletSettings = Utils.castView(view, R.id.hd_wallet_settings, "field 'hdWalletSettings'", TextView.class);
    hdWalletSettingsView = view;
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
  }

  @Override
  public void unbind() {
    HDWalletMainActivity target = this.target;
    // Throws if unbind is called twice; after that the activity fields are nulled and the
    // listeners removed through the views kept here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.viewPager = null;
    target.hdWalletMain = null;
    target.hdWalletSettings = null;

    hdWalletMainView.setOnClickListener(null);
    hdWalletMainView = null;
    hdWalletSettingsView.setOnClickListener(null);
    hdWalletSettingsView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
