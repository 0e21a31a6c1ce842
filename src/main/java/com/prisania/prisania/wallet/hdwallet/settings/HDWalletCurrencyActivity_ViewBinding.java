/*
 * Binds HDWalletCurrencyActivity's views from a source layout and wires its clicks, acting as a
 * ButterKnife Unbinder. The title text, done text and recycler view are assigned to the activity's
 * fields. The done text and the back button both forward clicks to onViewClicked through
 * debouncing listeners, which ignore rapid repeat clicks. Both clickable views are kept so that
 * unbind can remove their listeners.
 */
package com.prisania.prisania.wallet.hdwallet.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class HDWalletCurrencyActivity_ViewBinding implements Unbinder {
  public HDWalletCurrencyActivity target;

  public View view7f0806d9;

  public View view7f0806e2;

  public HDWalletCurrencyActivity_ViewBinding(final HDWalletCurrencyActivity target,
      View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when an id is missing or has the wrong type, and the quoted
    // description goes into the message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The done text is looked up once and serves both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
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
    HDWalletCurrencyActivity target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarText = null;
    target.recyclerView = null;

    // Removing the listeners stops these views from calling back into the activity.
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
