/*
 * Binds RedpGroupInfoActivity's toolbar title and list view by id and routes clicks on the toolbar
 * back view to onViewClicked, which closes the screen. unbind clears those fields and the listener
 * and may run only once; a second call throws because target is already null.
 */
package com.prisania.prisania.chat.redpackage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class RedpGroupInfoActivity_ViewBinding implements Unbinder {
  public RedpGroupInfoActivity target;

  /**
   * Kept only so unbind can detach the listener, which holds the activity.
   */
  public View toolbarBackView;

  public RedpGroupInfoActivity_ViewBinding(final RedpGroupInfoActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument handler is called, and the clicked view is dropped.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RedpGroupInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
