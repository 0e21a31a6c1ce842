/*
 * Connects ChannelGeneralActivity's toolbar title and three channel rows to its fields, and routes
 * clicks on seven views to its onViewClicked. channel_name, channel_intro and channel_category are
 * both fields and click targets. toolbar_back, channel_notification_settings,
 * channel_permission_settings and channel_delete are click-only. Every clickable view is also kept
 * in a view7f... field so that unbind can remove its listener; unbind is valid once per binding,
 * after the constructor has finished.
 */
package com.prisania.prisania.circle.channel.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ChannelGeneralActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings were already released.
   */
  public ChannelGeneralActivity target;

  /**
   * Each of these fields holds one clickable view found in the constructor, only so unbind can
   * remove its listener and drop the reference.
   */
  public View view7f0806d9;

  public View view7f080123;

  public View view7f080121;

  public View view7f08011f;

  public View view7f08011e;

  public View view7f080126;

  public View view7f080127;

  public ChannelGeneralActivity_ViewBinding(final ChannelGeneralActivity target, View source) {
    this.target = target;

    View view;
    // Views are looked up in source; a missing id makes the lookup throw with the field or method
    // named in the description string.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.channel_name, "field 'channelName' and method 'onViewClicked'");
    target.channelName = Utils.castView(view, R.id.channel_name, "field 'channelName'", TextView.class);
    view7f080123 = view;
    // All seven listeners call the same onViewClicked, which dispatches on the clicked view's id;
    // the debouncing wrapper keeps a rapid double tap from reaching it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_intro, "field 'channelIntro' and method 'onViewClicked'");
    target.channelIntro = Utils.castView(view, R.id.channel_intro, "field 'channelIntro'", TextView.class);
    view7f080121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_category, "field 'channelCategory' and method 'onViewClicked'");
    target.channelCategory = Utils.castView(view, R.id.channel_category, "field 'channelCategory'", TextView.class);
    view7f08011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_notification_settings, "method 'onViewClicked'");
    view7f080126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_permission_settings, "method 'onViewClicked'");
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_delete, "method 'onViewClicked'");
    view7f08011f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChannelGeneralActivity target = this.target;
    // Throws on a second unbind rather than calling setOnClickListener on views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.channelName = null;
    target.channelIntro = null;
    target.channelCategory = null;

    // Detaching the listeners matters because each anonymous listener holds the activity through
    // target.
    view7f080123.setOnClickListener(null);
    view7f080123 = null;
    view7f080121.setOnClickListener(null);
    view7f080121 = null;
    view7f08011e.setOnClickListener(null);
    view7f08011e = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f080126.setOnClickListener(null);
    view7f080126 = null;
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
    view7f08011f.setOnClickListener(null);
    view7f08011f = null;
  }
}
