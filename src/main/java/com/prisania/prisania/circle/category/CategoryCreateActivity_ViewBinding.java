/*
 * Binds CategoryCreateActivity's name input and its two toolbar click targets, routing both clicks
 * to onViewClicked. It keeps the clickable views so that unbind can detach their listeners and
 * release every reference.
 */
package com.prisania.prisania.circle.category;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CategoryCreateActivity_ViewBinding implements Unbinder {
  public CategoryCreateActivity target;

  public View toolbarBackView;

  public View toolbarTextView;

  @UiThread
  public CategoryCreateActivity_ViewBinding(final CategoryCreateActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view or it is not an EditText, so a layout change fails at
    // bind time rather than on a click.
    target.categoryNameInput = Utils.findRequiredViewAsType(source, R.id.category_name_input, "field 'categoryNameInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on the toolbar text cannot
    // send two create requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_text, "method 'onViewClicked'");
    toolbarTextView = view;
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
    CategoryCreateActivity target = this.target;
    // A second call to unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryNameInput = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarTextView.setOnClickListener(null);
    toolbarTextView = null;
  }
}
