/*
 * Binds GroupSettingActivity's title and RecyclerView fields and routes clicks on toolbar_back and
 * toolbar_more to its onViewClicked. Every lookup uses findRequired calls, so a layout missing any
 * of these ids fails at bind time.
 */
package com.prisania.prisania.chat.group;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class GroupSettingActivity_ViewBinding implements Unbinder {
  public GroupSettingActivity target;

  /**
   * Holds the toolbar_back view so unbind can remove its listener.
   */
  public View view7f0806d9;

  /**
   * Holds the toolbar_more view so unbind can remove its listener.
   */
  public View view7f0806e0;

  public GroupSettingActivity_ViewBinding(final GroupSettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_more, "method 'onViewClicked'");
    view7f0806e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GroupSettingActivity target = this.target;
    // A second unbind throws. Clearing the fields and listeners stops the views from holding the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.recyclerView = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806e0.setOnClickListener(null);
    view7f0806e0 = null;
  }
}
