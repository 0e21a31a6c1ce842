package com.prisania.prisania.treehole.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

/**
 * Binds views by id and attaches the back button's debounced click to onViewClicked.
 */
public class TreeholeChatListActivity_ViewBinding implements Unbinder {
  public TreeholeChatListActivity target;

  public View view7f0806d9;

  @UiThread
  public TreeholeChatListActivity_ViewBinding(final TreeholeChatListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TreeholeChatListActivity target = this.target;
    // Calling unbind twice throws, because target has been cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.recyclerView = null;
    target.container = null;

    // The listener is removed so the view no longer holds a reference to the activity.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
