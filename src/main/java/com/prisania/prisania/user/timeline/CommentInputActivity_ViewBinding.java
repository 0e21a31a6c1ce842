/*
 * Binds CommentInputActivity's layout views to its fields and routes clicks on the send button and
 * the dismiss layout to onViewClicked. Every view is required, so a layout without one of them
 * fails at construction. unbind clears the fields and removes both listeners, and it may run only
 * once.
 */
package com.prisania.prisania.user.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.prisania.prisania.view.ChatEditText;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchRootLinearLayout;
import com.google.android.material.tabs.TabLayout;

public class CommentInputActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public CommentInputActivity target;

  /**
   * Kept only so unbind can remove the click listeners; dismiss_layout has no activity field.
   */
  public View view7f080336;

  public View view7f08022e;

  public CommentInputActivity_ViewBinding(final CommentInputActivity target, View source) {
    this.target = target;

    View view;
    // The send button is both a field and a click source, so it is looked up once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.input_send, "field 'inputSend' and method 'onViewClicked'");
    target.inputSend = Utils.castView(view, R.id.input_send, "field 'inputSend'", ImageView.class);
    view7f080336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.inputEmoji = Utils.findRequiredViewAsType(source, R.id.input_emoji, "field 'inputEmoji'", ImageView.class);
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", ChatEditText.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // The field is bottomRecyclerView but the layout id is emoji_bottom_recyclerView; a rename
    // must change both together.
    target.bottomRecyclerView = Utils.findRequiredViewAsType(source, R.id.emoji_bottom_recyclerView, "field 'bottomRecyclerView'", RecyclerView.class);
    target.panelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'panelRoot'", KPSwitchPanelFrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", KPSwitchRootLinearLayout.class);
    // dismiss_layout is bound for clicks only, and onViewClicked takes no action for it.
    view = Utils.findRequiredView(source, R.id.dismiss_layout, "method 'onViewClicked'");
    view7f08022e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CommentInputActivity target = this.target;
    // Throws on a second unbind instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputSend = null;
    target.inputEmoji = null;
    target.inputText = null;
    target.inputLayout = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.bottomRecyclerView = null;
    target.panelRoot = null;
    target.container = null;

    // Removing the listeners drops the references that each anonymous listener holds to the
    // activity.
    view7f080336.setOnClickListener(null);
    view7f080336 = null;
    view7f08022e.setOnClickListener(null);
    view7f08022e = null;
  }
}
