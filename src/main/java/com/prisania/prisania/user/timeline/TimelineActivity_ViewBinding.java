/*
 * Binds TimelineActivity's views and clicks: the constructor looks up each required view in the
 * source view, casts it to the field's type and assigns it to the target. Five clickable views
 * (all, users, blog, more and back) get a debounced listener forwarding to onViewClicked, and each
 * is also kept in a field here so unbind can remove its listener. unbind may run only once; it
 * clears the target's view fields and every stored listener.
 */
package com.prisania.prisania.user.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TimelineActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public TimelineActivity target;

  /**
   * Holds the timeline_all view so its click listener can be removed in unbind.
   */
  public View view7f0806b3;

  public View view7f0806cc;

  public View view7f0806b4;

  public View view7f0806e0;

  public View view7f0806d9;

  /**
   * A view missing from the source view or of the wrong type makes findRequiredView or castView
   * throw, naming the field in the message passed here.
   */
  public TimelineActivity_ViewBinding(final TimelineActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.timeline_all, "field 'timelineAll' and method 'onViewClicked'");
    target.timelineAll = Utils.castView(view, R.id.timeline_all, "field 'timelineAll'", TextView.class);
    view7f0806b3 = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.timeline_users, "field 'timelineUsers' and method 'onViewClicked'");
    target.timelineUsers = Utils.castView(view, R.id.timeline_users, "field 'timelineUsers'", TextView.class);
    view7f0806cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.timeline_blog, "field 'timelineBlog' and method 'onViewClicked'");
    target.timelineBlog = Utils.castView(view, R.id.timeline_blog, "field 'timelineBlog'", TextView.class);
    view7f0806b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'toolbarMore' and method 'onViewClicked'");
    target.toolbarMore = Utils.castView(view, R.id.toolbar_more, "field 'toolbarMore'", ImageView.class);
    view7f0806e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views have no click handler, so they are only looked up and cast.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.curTriangle = Utils.findRequiredViewAsType(source, R.id.cur_triangle, "field 'curTriangle'", ImageView.class);
    target.timelinePostImage = Utils.findRequiredViewAsType(source, R.id.timeline_post_image, "field 'timelinePostImage'", SimpleDraweeView.class);
    target.timelinePostStatus = Utils.findRequiredViewAsType(source, R.id.timeline_post_status, "field 'timelinePostStatus'", TextView.class);
    target.processing = Utils.findRequiredViewAsType(source, R.id.processing, "field 'processing'", ProgressBar.class);
    target.timelinePosting = Utils.findRequiredViewAsType(source, R.id.timeline_posting, "field 'timelinePosting'", RelativeLayout.class);
    target.timelinePostRepost = Utils.findRequiredViewAsType(source, R.id.timeline_post_repost, "field 'timelinePostRepost'", TextView.class);
    // The back button has no target field; only its listener is stored so it can be cleared.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TimelineActivity target = this.target;
    // A second call throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the target's references to the views.
    target.timelineAll = null;
    target.timelineUsers = null;
    target.timelineBlog = null;
    target.toolbarMore = null;
    target.viewPager = null;
    target.curTriangle = null;
    target.timelinePostImage = null;
    target.timelinePostStatus = null;
    target.processing = null;
    target.timelinePosting = null;
    target.timelinePostRepost = null;

    // Removing listeners stops the anonymous classes, which hold the target, from being reached
    // through the views.
    view7f0806b3.setOnClickListener(null);
    view7f0806b3 = null;
    view7f0806cc.setOnClickListener(null);
    view7f0806cc = null;
    view7f0806b4.setOnClickListener(null);
    view7f0806b4 = null;
    view7f0806e0.setOnClickListener(null);
    view7f0806e0 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
