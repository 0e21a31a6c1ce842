/*
 * Binds a ChannelCreateActivity's views to its fields and click handling, and undoes this on
 * unbind. The constructor looks up each view in source. It fills five fields and routes clicks on
 * the category selector, back button, toolbar text and role-add views to one onViewClicked method,
 * which tells them apart by the clicked view. Each clickable view is also kept in a view7f...
 * field so that unbind can detach its listener.
 */
package com.prisania.prisania.circle.channel;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ChannelCreateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a second unbind call is detected.
   */
  public ChannelCreateActivity target;

  public View view7f080111;

  public View view7f0806d9;

  public View view7f0806e2;

  public View view7f08059c;

  public ChannelCreateActivity_ViewBinding(final ChannelCreateActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.channelNameInput = Utils.findRequiredViewAsType(source, R.id.channel_name_input, "field 'channelNameInput'", EditText.class);
    target.switchPrivate = Utils.findRequiredViewAsType(source, R.id.switch_private, "field 'switchPrivate'", SwitchCompat.class);
    // category_select is both a bound field and a click source, so it is looked up once as a plain
    // View, then cast for the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.category_select, "field 'categorySelect' and method 'onViewClicked'");
    target.categorySelect = Utils.castView(view, R.id.category_select, "field 'categorySelect'", TextView.class);
    view7f080111 = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.roleLayout = Utils.findRequiredViewAsType(source, R.id.role_layout, "field 'roleLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_text, "method 'onViewClicked'");
    view7f0806e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.role_add, "method 'onViewClicked'");
    view7f08059c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target locally before clearing the field so the views can still be reset below; a
    // second unbind throws instead of touching cleared views.
    ChannelCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.channelNameInput = null;
    target.switchPrivate = null;
    target.categorySelect = null;
    target.roleLayout = null;

    // Each anonymous listener captures target, so removing them stops clicks from reaching the
    // activity after unbinding.
    view7f080111.setOnClickListener(null);
    view7f080111 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f08059c.setOnClickListener(null);
    view7f08059c = null;
  }
}
