/*
 * Attaches CategorySelectorActivity's title and list views and the toolbar back button's click
 * listener. unbind reverses this and makes the binding single-use.
 */
package com.prisania.prisania.circle.category;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CategorySelectorActivity_ViewBinding implements Unbinder {
  public CategorySelectorActivity target;

  public View toolbarBackView;

  @UiThread
  public CategorySelectorActivity_ViewBinding(final CategorySelectorActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Throws at bind time if the layout has no recyclerView id or it is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped, because the selector's onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategorySelectorActivity target = this.target;
    // Clearing target first makes any later unbind call fail instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;

    // Listeners are removed before the fields are nulled, so the views stop calling into the
    // finished activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
