/*
 * Finds WalletHomeActivity's views by id and sends taps on the toolbar text and back button to
 * onViewClicked, then releases them in unbind. ButterKnife's findRequired calls throw when an id
 * is missing from the layout. Clicks go through DebouncingOnClickListener, which drops a rapid
 * repeat tap.
 */
package com.prisania.prisania.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class WalletHomeActivity_ViewBinding implements Unbinder {
  public WalletHomeActivity target;

  /**
   * Kept so unbind can remove the toolbar text's click listener.
   */
  public View view7f0806e2;

  /**
   * Kept so unbind can remove the back button's click listener.
   */
  public View view7f0806d9;

  public WalletHomeActivity_ViewBinding(final WalletHomeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // One lookup serves both the field and the click binding.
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
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    target.walletSearchBar = Utils.findRequiredViewAsType(source, R.id.wallet_search_bar, "field 'walletSearchBar'", FrameLayout.class);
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
    WalletHomeActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarText = null;
    target.recyclerView = null;
    target.container = null;
    target.searchInput = null;
    target.walletSearchBar = null;

    // Removing the listeners stops taps from reaching the activity after unbind.
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
