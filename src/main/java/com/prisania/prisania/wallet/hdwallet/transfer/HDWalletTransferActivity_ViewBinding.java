/*
 * Connects the transfer activity to its layout: it looks up the toolbar title and sends clicks on
 * the toolbar back view to onViewClicked through a debouncing listener. unbind clears those
 * references and the listener, and it throws if called a second time.
 */
package com.prisania.prisania.wallet.hdwallet.transfer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class HDWalletTransferActivity_ViewBinding implements Unbinder {
  public HDWalletTransferActivity target;

  public View view7f0806d9;

  public HDWalletTransferActivity_ViewBinding(final HDWalletTransferActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HDWalletTransferActivity target = this.target;
    // The target doubles as the bound flag; nulling it next makes any second unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
