/*
 * Connects CircleJoinInfoActivity's layout views to its fields and routes taps on the join button
 * and the toolbar back view to onViewClicked. The constructor fills every field and attaches the
 * listeners. unbind nulls the fields and detaches the listeners so the activity is no longer
 * referenced. Views that have click handlers are also kept in this object, because unbind needs
 * them after the target's fields are cleared.
 */
package com.prisania.prisania.circle.join;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CircleJoinInfoActivity_ViewBinding implements Unbinder {
  public CircleJoinInfoActivity target;

  public View joinButtonView;

  public View toolbarBackView;

  public CircleJoinInfoActivity_ViewBinding(final CircleJoinInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the layout lacks the id or the view is of another
    // type. A missing or wrong view therefore fails when binding starts, not later when it is
    // used.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.circleAvatar = Utils.findRequiredViewAsType(source, R.id.circle_avatar, "field 'circleAvatar'", SimpleDraweeView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.memberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'memberCount'", TextView.class);
    // The join button is looked up once and serves both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.join_button, "field 'joinButton' and method 'onViewClicked'");
    // castView checks that the found view is a TextView before the field is assigned.
    target.joinButton = Utils.castView(view, R.id.join_button, "field 'joinButton'", TextView.class);
    joinButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, which keeps one tap from sending
    // several join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CircleJoinInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.circleAvatar = null;
    target.userAvatar = null;
    target.userName = null;
    target.circleName = null;
    target.memberCount = null;
    target.joinButton = null;

    // Detaching the listeners releases the anonymous classes that capture target.
    joinButtonView.setOnClickListener(null);
    joinButtonView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
