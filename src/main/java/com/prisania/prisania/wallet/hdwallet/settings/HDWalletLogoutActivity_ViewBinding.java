/*
 * Binds HDWalletLogoutActivity's views from a source layout and wires its clicks, acting as a
 * ButterKnife Unbinder. The title and confirm views are assigned to the activity's fields. Confirm
 * and the back button both forward clicks to onViewClicked through debouncing listeners, which
 * ignore rapid repeat clicks. Both clickable views are kept so that unbind can remove their
 * listeners.
 */
package com.prisania.prisania.wallet.hdwallet.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class HDWalletLogoutActivity_ViewBinding implements Unbinder {
  public HDWalletLogoutActivity target;

  public View view7f0806d9;

  public View view7f0801cf;

  public HDWalletLogoutActivity_ViewBinding(final HDWalletLogoutActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Confirm is bound both as a field and as a click target; the back button only as a click
    // target.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view7f0801cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    HDWalletLogoutActivity target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.confirm = null;

    // Clearing the listeners stops these views from calling back into the activity.
    view7f0801cf.setOnClickListener(null);
    view7f0801cf = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
