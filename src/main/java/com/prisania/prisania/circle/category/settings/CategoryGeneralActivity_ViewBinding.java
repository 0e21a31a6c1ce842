/*
 * Attaches CategoryGeneralActivity's title and name views and routes clicks on the name, back and
 * delete views to onViewClicked. References to the three clickable views are kept so unbind can
 * detach their listeners.
 */
package com.prisania.prisania.circle.category.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CategoryGeneralActivity_ViewBinding implements Unbinder {
  public CategoryGeneralActivity target;

  public View categoryNameView;

  public View toolbarBackView;

  public View categoryDeleteView;

  @UiThread
  public CategoryGeneralActivity_ViewBinding(final CategoryGeneralActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // One view serves as both a field and a click target: it is found once, then cast to TextView.
    view = Utils.findRequiredView(source, R.id.category_name, "field 'categoryName' and method 'onViewClicked'");
    // Throws if the category_name view is not a TextView, naming the field in the message.
    target.categoryName = Utils.castView(view, R.id.category_name, "field 'categoryName'", TextView.class);
    categoryNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_delete, "method 'onViewClicked'");
    categoryDeleteView = view;
    // The debouncing listener keeps a quick double tap from opening two delete confirmations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared here on the first call.
    CategoryGeneralActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.categoryName = null;

    // Each listener is removed before its reference is dropped, so later taps cannot reach the
    // released activity.
    categoryNameView.setOnClickListener(null);
    categoryNameView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    categoryDeleteView.setOnClickListener(null);
    categoryDeleteView = null;
  }
}
