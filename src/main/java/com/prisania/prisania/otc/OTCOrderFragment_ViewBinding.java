/*
 * Looks up the list and refresh views by id into OTCOrderFragment's fields. The fragment keeps
 * this as its Unbinder and calls unbind in onDestroyView, which nulls both fields and throws if
 * called a second time.
 */
package com.prisania.prisania.otc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class OTCOrderFragment_ViewBinding implements Unbinder {
  public OTCOrderFragment target;

  public OTCOrderFragment_ViewBinding(OTCOrderFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OTCOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
