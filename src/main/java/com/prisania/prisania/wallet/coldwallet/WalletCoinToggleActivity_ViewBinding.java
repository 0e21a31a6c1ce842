/*
 * Connects WalletCoinToggleActivity's title and list fields to views found in source, and sends
 * toolbar_back clicks through a debouncing listener to onViewClicked. unbind clears those fields
 * and removes that click listener. A second unbind call throws IllegalStateException, because
 * target is already null by then.
 */
package com.prisania.prisania.wallet.coldwallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class WalletCoinToggleActivity_ViewBinding implements Unbinder {
  public WalletCoinToggleActivity target;

  public View view7f0806d9;

  public WalletCoinToggleActivity_ViewBinding(final WalletCoinToggleActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view is of another type, and the message
    // names the field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    // Kept so unbind can remove the click listener from the same view.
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
    WalletCoinToggleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
