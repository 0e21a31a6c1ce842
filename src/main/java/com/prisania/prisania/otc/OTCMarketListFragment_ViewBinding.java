/*
 * Binds the list fragment's RecyclerView and SwipeRefreshLayout from the given root view and
 * clears both fields on unbind. No listeners are set, so unbind only nulls the fields. A second
 * unbind throws because target is already null.
 */
package com.prisania.prisania.otc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCMarketListFragment_ViewBinding implements Unbinder {
  public OTCMarketListFragment target;

  public OTCMarketListFragment_ViewBinding(OTCMarketListFragment target, View source) {
    this.target = target;

    // A missing id makes the lookup throw, so both fragment fields are non-null once construction
    // finishes.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OTCMarketListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
