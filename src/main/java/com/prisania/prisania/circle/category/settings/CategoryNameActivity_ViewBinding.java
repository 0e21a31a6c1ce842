/*
 * Attaches CategoryNameActivity's title, name input and done text, and routes done and back clicks
 * to onViewClicked. unbind clears the fields and listeners and can run only once.
 */
package com.prisania.prisania.circle.category.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CategoryNameActivity_ViewBinding implements Unbinder {
  public CategoryNameActivity target;

  public View toolbarTextView;

  public View toolbarBackView;

  @UiThread
  public CategoryNameActivity_ViewBinding(final CategoryNameActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.circleNameInput = Utils.findRequiredViewAsType(source, R.id.circle_name_input, "field 'circleNameInput'", EditText.class);
    // The done text is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    // Throws if toolbar_text is not a TextView; the activity sets its label in onCreate.
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    toolbarTextView = view;
    // The debouncing listener keeps a quick double tap on done from sending two update requests.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryNameActivity target = this.target;
    // Fails on a repeat call, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.circleNameInput = null;
    // The field references are cleared so the finished activity no longer holds these views.
    target.toolbarText = null;

    toolbarTextView.setOnClickListener(null);
    toolbarTextView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
