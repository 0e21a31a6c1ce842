/*
 * Connects MainActivity's fields to views in its layout and routes clicks on the five tab views to
 * MainActivity.onViewClicked. The constructor, reached through ButterKnife.bind, looks each view
 * up by id and casts it to the field's type; each tab view is also kept in a field here so unbind
 * can later remove its listener. unbind clears the activity's view fields and the listeners, and
 * works only once.
 */
package com.prisania.prisania.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.prisania.prisania.view.CCViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * Holds the chat tab view so unbind can clear its click listener; the next four fields do the
   * same for the contact, discovery, me and wallet tabs.
   */
  public View view7f08012f;

  public View view7f0801d9;

  public View view7f080228;

  public View view7f0803c5;

  public View view7f080803;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field if the layout lacks the id, so a
    // missing tab surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'onViewClicked'");
    target.chat = Utils.castView(view, R.id.chat, "field 'chat'", TextView.class);
    view7f08012f = view;
    // The debouncing listener ignores rapid repeat clicks and passes the clicked view on, so
    // onViewClicked tells tabs apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact, "field 'contact' and method 'onViewClicked'");
    target.contact = Utils.castView(view, R.id.contact, "field 'contact'", FrameLayout.class);
    view7f0801d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.discovery, "field 'discovery' and method 'onViewClicked'");
    target.discovery = Utils.castView(view, R.id.discovery, "field 'discovery'", FrameLayout.class);
    view7f080228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet, "field 'wallet' and method 'onViewClicked'");
    target.wallet = Utils.castView(view, R.id.wallet, "field 'wallet'", TextView.class);
    view7f080803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.me, "field 'me' and method 'onViewClicked'");
    target.me = Utils.castView(view, R.id.me, "field 'me'", TextView.class);
    view7f0803c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The pager and the two unread dots are bound without listeners.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CCViewPager.class);
    target.contactUnreadDot = Utils.findRequiredView(source, R.id.contact_unread_dot, "field 'contactUnreadDot'");
    target.discoveryUnreadDot = Utils.findRequiredView(source, R.id.discovery_unread_dot, "field 'discoveryUnreadDot'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat = null;
    target.contact = null;
    target.discovery = null;
    target.wallet = null;
    target.me = null;
    target.viewPager = null;
    target.contactUnreadDot = null;
    target.discoveryUnreadDot = null;

    // Removing the listeners stops the views from referring to the activity through the anonymous
    // listener classes.
    view7f08012f.setOnClickListener(null);
    view7f08012f = null;
    view7f0801d9.setOnClickListener(null);
    view7f0801d9 = null;
    view7f080228.setOnClickListener(null);
    view7f080228 = null;
    view7f080803.setOnClickListener(null);
    view7f080803 = null;
    view7f0803c5.setOnClickListener(null);
    view7f0803c5 = null;
  }
}
