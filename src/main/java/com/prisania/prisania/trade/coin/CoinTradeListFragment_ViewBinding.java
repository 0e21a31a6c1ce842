/*
 * Binds CoinTradeListFragment's views, Butter Knife style. The constructor finds the required
 * RecyclerView in the source view and stores it on the fragment. unbind clears that field and
 * drops the target, so views aren't held past the fragment's view lifetime.
 */
package com.prisania.prisania.trade.coin;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

/**
 * Binds the order list of CoinTradeListFragment and clears it on unbind.
 */
public class CoinTradeListFragment_ViewBinding implements Unbinder {
  public CoinTradeListFragment target;

  @UiThread
  public CoinTradeListFragment_ViewBinding(CoinTradeListFragment target, View source) {
    this.target = target;

    // Fails at once if the layout has no recycler_view. The description string names the field in
    // that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinTradeListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
