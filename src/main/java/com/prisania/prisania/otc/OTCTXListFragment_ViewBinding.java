/*
 * Connects the fragment's RecyclerView and SwipeRefreshLayout fields to the views in its inflated
 * layout, and clears them again on unbind.
 */
package com.prisania.prisania.otc;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCTXListFragment_ViewBinding implements Unbinder {
  public OTCTXListFragment target;

  @UiThread
  public OTCTXListFragment_ViewBinding(OTCTXListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong view
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OTCTXListFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
