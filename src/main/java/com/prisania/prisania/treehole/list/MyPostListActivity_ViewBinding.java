/*
 * Binds the activity's toolbar back and title views by id and sends back clicks to onViewClicked.
 * The back view is kept so unbind can remove its listener. unbind clears the activity's fields and
 * throws if it is called a second time.
 */
package com.prisania.prisania.treehole.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class MyPostListActivity_ViewBinding implements Unbinder {
  public MyPostListActivity target;

  public View toolbarBackView;

  public MyPostListActivity_ViewBinding(final MyPostListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    toolbarBackView = view;
    // The click view is not passed on, since onViewClicked takes no argument and only finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPostListActivity target = this.target;
    // The target is nulled below, so this guard makes a repeat unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
