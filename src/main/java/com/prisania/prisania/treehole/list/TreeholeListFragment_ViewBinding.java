/*
 * Sets the fragment's RecyclerView field from the inflated layout when the binding is created, and
 * nulls it again on unbind so the fragment keeps no view after its layout is gone. The binding
 * holds the target until then.
 */
package com.prisania.prisania.treehole.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

/**
 * Binds the post list of TreeholeListFragment and clears it on unbind.
 */
public class TreeholeListFragment_ViewBinding implements Unbinder {
  public TreeholeListFragment target;

  @UiThread
  public TreeholeListFragment_ViewBinding(TreeholeListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TreeholeListFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
