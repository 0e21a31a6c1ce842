/*
 * Attaches ShareActivity's views from an already inflated layout. Each required id is looked up
 * and cast to its field type. The recent_chats, friends, circles and close views send clicks to
 * onViewClicked through debouncing listeners. unbind clears the fields, removes the listeners and
 * throws if called a second time.
 */
package com.prisania.prisania.common.share;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; a null here means the bindings were already cleared.
   */
  public ShareActivity target;

  /**
   * view7f08054c, view7f0802b6, view7f080170 and view7f080178 keep the views with click listeners
   * (recent_chats, friends, circles, close), so unbind can remove those listeners.
   */
  public View view7f08054c;

  public View view7f0802b6;

  public View view7f080170;

  public View view7f080178;

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recent_chats, "field 'recentChats' and method 'onViewClicked'");
    target.recentChats = Utils.castView(view, R.id.recent_chats, "field 'recentChats'", TextView.class);
    view7f08054c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chatsLine = Utils.findRequiredView(source, R.id.chats_line, "field 'chatsLine'");
    view = Utils.findRequiredView(source, R.id.friends, "field 'friends' and method 'onViewClicked'");
    target.friends = Utils.castView(view, R.id.friends, "field 'friends'", TextView.class);
    view7f0802b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.friendsLine = Utils.findRequiredView(source, R.id.friends_line, "field 'friendsLine'");
    view = Utils.findRequiredView(source, R.id.circles, "field 'circles' and method 'onViewClicked'");
    target.circles = Utils.castView(view, R.id.circles, "field 'circles'", TextView.class);
    view7f080170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.circlesLine = Utils.findRequiredView(source, R.id.circles_line, "field 'circlesLine'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // close gets only a listener and no activity field, so view7f080178 is the only reference to
    // it.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view7f080178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recentChats = null;
    target.chatsLine = null;
    target.friends = null;
    target.friendsLine = null;
    target.circles = null;
    target.circlesLine = null;
    target.viewPager = null;

    // Removes each listener before dropping the view, so clicks no longer reach the cleared
    // activity.
    view7f08054c.setOnClickListener(null);
    view7f08054c = null;
    view7f0802b6.setOnClickListener(null);
    view7f0802b6 = null;
    view7f080170.setOnClickListener(null);
    view7f080170 = null;
    view7f080178.setOnClickListener(null);
    view7f080178 = null;
  }
}
