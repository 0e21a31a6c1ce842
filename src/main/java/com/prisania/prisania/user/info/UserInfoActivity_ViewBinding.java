/*
 * Wires a UserInfoActivity to an inflated view tree with ButterKnife: the constructor looks up
 * each required view under source by id, casts it to the field's type and assigns it to the
 * target, and it also keeps the four clicked views here. unbind reverses this once, nulling the
 * target's fields and clearing those listeners, and may follow the constructor at most one time.
 */
package com.prisania.prisania.user.info;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the profile screen's views into the activity's fields and routes the back, more, add-friend
 * and error-text clicks to their handlers.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind finds it null and throws.
   */
  public UserInfoActivity target;

  public View viewToolbarMore;

  public View viewErrorText;

  public View viewToolbarBack;

  public View viewAddFriend;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'toolbarMore' and method 'onToolbarMoreClicked'");
    target.toolbarMore = Utils.castView(view, R.id.toolbar_more, "field 'toolbarMore'", ImageView.class);
    viewToolbarMore = view;
    // ButterKnife's debouncing listeners share one enabled flag, so a click on any bound view is
    // ignored until the main thread re-enables clicks, which keeps a double tap from running a
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarMoreClicked();
      }
    });
    target.userBottom = Utils.findRequiredViewAsType(source, R.id.user_bottom_layout, "field 'userBottom'", FrameLayout.class);
    target.userAddFriend = Utils.findRequiredViewAsType(source, R.id.user_add_friend, "field 'userAddFriend'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.msg_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.error_text, "field 'errorView' and method 'onErrorViewClicked'");
    target.errorView = Utils.castView(view, R.id.error_text, "field 'errorView'", TextView.class);
    viewErrorText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorViewClicked();
      }
    });
    target.timelinePosting = Utils.findRequiredViewAsType(source, R.id.timeline_posting, "field 'timelinePosting'", RelativeLayout.class);
    target.timelinePostStatus = Utils.findRequiredViewAsType(source, R.id.timeline_posting_status, "field 'timelinePostStatus'", TextView.class);
    target.timelinePostImage = Utils.findRequiredViewAsType(source, R.id.timeline_post_image, "field 'timelinePostImage'", SimpleDraweeView.class);
    target.processing = Utils.findRequiredViewAsType(source, R.id.processing, "field 'processing'", ProgressBar.class);
    target.timelinePostRepost = Utils.findRequiredViewAsType(source, R.id.timeline_repost, "field 'timelinePostRepost'", TextView.class);
    // Back and add-friend bind only a click handler, so this class keeps the view and the target
    // gets no field, and unbind needs the reference to detach the listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onToolbarBackClicked'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friend, "method 'onViewClicked'");
    viewAddFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Clearing target first means any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields means the activity no longer holds these views after unbinding.
    target.toolbarTitle = null;
    target.toolbarMore = null;
    target.userBottom = null;
    target.userAddFriend = null;
    target.recyclerView = null;
    target.errorView = null;
    target.timelinePosting = null;
    target.timelinePostStatus = null;
    target.timelinePostImage = null;
    target.processing = null;
    target.timelinePostRepost = null;

    // Listeners are removed from the views themselves because each anonymous listener holds
    // target, and leaving them would keep the activity reachable from the view tree.
    viewToolbarMore.setOnClickListener(null);
    viewToolbarMore = null;
    viewErrorText.setOnClickListener(null);
    viewErrorText = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewAddFriend.setOnClickListener(null);
    viewAddFriend = null;
  }
}
