/*
 * Connects RoleFilterDialog to its inflated view. The constructor finds the recycler view and
 * attaches click listeners on the close and done views that forward to onViewClicked. The dialog
 * keeps the returned Unbinder and calls unbind from onDestroyView. unbind clears the recycler
 * field and both listeners, and it throws if the bindings were already cleared.
 */
package com.prisania.prisania.circle.member;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class RoleFilterDialog_ViewBinding implements Unbinder {
  public RoleFilterDialog target;

  public View view7f080178;

  public View view7f080234;

  public RoleFilterDialog_ViewBinding(final RoleFilterDialog target, View source) {
    this.target = target;

    View view;
    // Fails at once if the layout lacks a RecyclerView with this id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view7f080178 = view;
    // Close and done share onViewClicked, which tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onViewClicked'");
    view7f080234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RoleFilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any repeated unbind throw.
    this.target = null;

    target.recyclerView = null;

    // Both listeners are removed before their references are dropped, so neither view holds the
    // dialog after its view is destroyed.
    view7f080178.setOnClickListener(null);
    view7f080178 = null;
    view7f080234.setOnClickListener(null);
    view7f080234 = null;
  }
}
