/*
 * Connects a TimelineDetailsActivity to the views of its inflated layout. The constructor looks up
 * each required view under source and stores it in the activity's fields. It also attaches
 * debounced click listeners that all forward to the activity's onViewClicked(View). The five
 * clickable views are kept in this object's own fields as well, because unbind needs them to
 * detach those listeners. Binding must run after the layout is set, and unbind may run only once;
 * after it the activity's view fields are null.
 */
package com.prisania.prisania.user.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * already released.
 */
public class TimelineDetailsActivity_ViewBinding implements Unbinder {
  public TimelineDetailsActivity target;

  /**
   * Kept so unbind can remove the avatar's click listener; the other View fields below do the same
   * for name, delete, back and popup.
   */
  public View view7f08007f;

  public View view7f080417;

  public View view7f0806b9;

  public View view7f0806d9;

  public View view7f0806bf;

  public TimelineDetailsActivity_ViewBinding(final TimelineDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so a layout mismatch shows up at bind time rather than as a later null.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The avatar is both a field and a click target, so it is fetched once untyped, cast for the
    // field, and the same View gets the listener.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onViewClicked'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    view7f08007f = view;
    // DebouncingOnClickListener drops clicks that follow in quick succession, so a double tap
    // reaches the activity once; the clicked view is passed on so one handler can tell the five
    // targets apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'onViewClicked'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    view7f080417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.timelineText = Utils.findRequiredViewAsType(source, R.id.timeline_text, "field 'timelineText'", TextView.class);
    target.timelinePics = Utils.findRequiredViewAsType(source, R.id.timeline_pics, "field 'timelinePics'", FlexboxLayout.class);
    target.timelineTime = Utils.findRequiredViewAsType(source, R.id.timeline_time, "field 'timelineTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.timeline_delete, "field 'timelineDelete' and method 'onViewClicked'");
    target.timelineDelete = Utils.castView(view, R.id.timeline_delete, "field 'timelineDelete'", TextView.class);
    view7f0806b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.timelineThumbIcon = Utils.findRequiredViewAsType(source, R.id.timeline_thumb_icon, "field 'timelineThumbIcon'", ImageView.class);
    target.timelineThumbList = Utils.findRequiredViewAsType(source, R.id.timeline_thumb_users, "field 'timelineThumbList'", TextView.class);
    target.timelineThumbLayout = Utils.findRequiredViewAsType(source, R.id.timeline_thumb_layout, "field 'timelineThumbLayout'", LinearLayout.class);
    // The divider is bound as a plain View, with no cast.
    target.timelineThumbDivider = Utils.findRequiredView(source, R.id.timeline_thumb_divider, "field 'timelineThumbDivider'");
    target.timelineThumbComment = Utils.findRequiredViewAsType(source, R.id.timeline_thumb_comment, "field 'timelineThumbComment'", LinearLayout.class);
    target.timelineContainer = Utils.findRequiredViewAsType(source, R.id.timeline_container, "field 'timelineContainer'", RelativeLayout.class);
    target.timelineCommentList = Utils.findRequiredViewAsType(source, R.id.timeline_comment_list, "field 'timelineCommentList'", LinearLayout.class);
    target.timelineThumbArr = Utils.findRequiredViewAsType(source, R.id.timeline_thumb_arr, "field 'timelineThumbArr'", ImageView.class);
    // Back and popup have no activity field; they are bound only to route clicks, so their View is
    // held only in this object.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.timeline_popup, "method 'onViewClicked'");
    view7f0806bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TimelineDetailsActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes the activity drop its view references; any code that touches them
    // after unbind sees null.
    target.toolbarTitle = null;
    target.avatar = null;
    target.name = null;
    target.timelineText = null;
    target.timelinePics = null;
    target.timelineTime = null;
    target.timelineDelete = null;
    target.timelineThumbIcon = null;
    target.timelineThumbList = null;
    target.timelineThumbLayout = null;
    target.timelineThumbDivider = null;
    target.timelineThumbComment = null;
    target.timelineContainer = null;
    target.timelineCommentList = null;
    target.timelineThumbArr = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the released activity.
    view7f08007f.setOnClickListener(null);
    view7f08007f = null;
    view7f080417.setOnClickListener(null);
    view7f080417 = null;
    view7f0806b9.setOnClickListener(null);
    view7f0806b9 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806bf.setOnClickListener(null);
    view7f0806bf = null;
  }
}
