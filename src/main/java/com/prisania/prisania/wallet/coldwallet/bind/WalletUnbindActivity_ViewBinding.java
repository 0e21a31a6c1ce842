/*
 * ButterKnife binding for WalletUnbindActivity. It fills toolbarTitle and routes clicks on
 * toolbar_back and unbind_submit to onViewClicked, keeping both clickable views so unbind can
 * detach them.
 */
package com.prisania.prisania.wallet.coldwallet.bind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class WalletUnbindActivity_ViewBinding implements Unbinder {

  public WalletUnbindActivity target;

  public View view7f0806d9;

  public View view7f0807aa;

  public WalletUnbindActivity_ViewBinding(final WalletUnbindActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // toolbar_back has no activity field and is found only to receive the debounced click handler.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind_submit, "method 'onViewClicked'");
    view7f0807aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WalletUnbindActivity target = this.target;
    // The target is cleared first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;

    // Removing the listeners releases the handlers that hold the activity.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0807aa.setOnClickListener(null);
    view7f0807aa = null;
  }
}
