/*
 * Connects GroupInfo2Activity's annotated view fields and its click handler to the inflated
 * layout. The constructor looks up each id in source, casts the view and stores it in the matching
 * activity field. It also attaches listeners that forward clicks on group_join,
 * group_condition_tip and toolbar_back to onViewClicked. unbind undoes this: it nulls the fields
 * and removes the listeners. The three view fields keep the clickable views so that their
 * listeners can be cleared.
 */
package com.prisania.prisania.chat.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupInfo2Activity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which marks the bindings as
   * cleared.
   */
  public GroupInfo2Activity target;

  /**
   * Holds the group_join view so unbind can remove its listener.
   */
  public View view7f0802ec;

  /**
   * Holds the group_condition_tip view so unbind can remove its listener.
   */
  public View view7f0802de;

  /**
   * Holds the toolbar_back view so unbind can remove its listener.
   */
  public View view7f0806d9;

  public GroupInfo2Activity_ViewBinding(final GroupInfo2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.groupImage = Utils.findRequiredViewAsType(source, R.id.group_image, "field 'groupImage'", SimpleDraweeView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.groupCount = Utils.findRequiredViewAsType(source, R.id.group_count, "field 'groupCount'", TextView.class);
    target.groupNotFoundDivider = Utils.findRequiredView(source, R.id.group_not_found_divider, "field 'groupNotFoundDivider'");
    target.groupNotFound = Utils.findRequiredViewAsType(source, R.id.group_not_found, "field 'groupNotFound'", LinearLayout.class);
    // group_join is both a field and a click target, so it is looked up once, cast into the field,
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.group_join, "field 'groupJoin' and method 'onViewClicked'");
    target.groupJoin = Utils.castView(view, R.id.group_join, "field 'groupJoin'", TextView.class);
    view7f0802ec = view;
    // DebouncingOnClickListener collapses clicks that arrive in quick succession, so a double tap
    // on join does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.groupConditionTitle = Utils.findRequiredViewAsType(source, R.id.group_condition_title, "field 'groupConditionTitle'", TextView.class);
    target.groupCondition = Utils.findRequiredViewAsType(source, R.id.group_condition, "field 'groupCondition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_condition_tip, "field 'groupConditionTip' and method 'onViewClicked'");
    target.groupConditionTip = Utils.castView(view, R.id.group_condition_tip, "field 'groupConditionTip'", ImageView.class);
    view7f0802de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.groupConditionLayout = Utils.findRequiredViewAsType(source, R.id.group_condition_layout, "field 'groupConditionLayout'", LinearLayout.class);
    target.groupCommonFriends = Utils.findRequiredViewAsType(source, R.id.group_common_friends, "field 'groupCommonFriends'", TextView.class);
    target.inviteState = Utils.findRequiredViewAsType(source, R.id.invite_state, "field 'inviteState'", TextView.class);
    // toolbar_back has no field, only a click handler, so there is no cast.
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
    GroupInfo2Activity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.groupImage = null;
    target.groupName = null;
    target.groupCount = null;
    target.groupNotFoundDivider = null;
    target.groupNotFound = null;
    target.groupJoin = null;
    target.groupConditionTitle = null;
    target.groupCondition = null;
    target.groupConditionTip = null;
    target.groupConditionLayout = null;
    target.groupCommonFriends = null;
    target.inviteState = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view7f0802ec.setOnClickListener(null);
    view7f0802ec = null;
    view7f0802de.setOnClickListener(null);
    view7f0802de = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
