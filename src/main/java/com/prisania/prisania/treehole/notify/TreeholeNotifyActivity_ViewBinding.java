/*
 * Connects TreeholeNotifyActivity's fields to views in the inflated layout. It finds the back
 * button, title and list by id, fails if any of them is missing, and sends back-button clicks to
 * onViewClicked through a debouncing listener. unbind reverses this once and removes the listener.
 */
package com.prisania.prisania.treehole.notify;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TreeholeNotifyActivity_ViewBinding implements Unbinder {
  public TreeholeNotifyActivity target;

  /**
   * Keeps the back-button view so unbind can remove the click listener registered on it.
   */
  public View view7f0806d9;

  public TreeholeNotifyActivity_ViewBinding(final TreeholeNotifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using this description in its message, if the id is not present
    // under source.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view7f0806d9 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps calls finish only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TreeholeNotifyActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds views after unbinding.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.recyclerView = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
