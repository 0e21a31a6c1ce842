/*
 * Connects CircleMemberDialog to its inflated layout: the constructor looks up each view by ID and
 * stores it in the dialog's public fields, and ButterKnife.bind in onCreateView calls it. The
 * remove, blacklist, role and profile views also get click listeners that forward to the dialog's
 * onViewClicked. unbind undoes this: it nulls the dialog's view fields and removes the four
 * listeners, and it may run only once.
 */
package com.prisania.prisania.circle.member;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

public class CircleMemberDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so it also records whether unbinding has already
   * happened.
   */
  public CircleMemberDialog target;

  /**
   * The four clickable views are kept here so unbind can detach their listeners after the dialog's
   * own fields are set to null.
   */
  public View memberRemoveView;
  public View memberToBlacklistView;
  public View memberRoleView;
  public View userInfoView;

  public CircleMemberDialog_ViewBinding(CircleMemberDialog target, View source) {
    this.target = target;

    // The findRequired lookups throw if the ID is missing from the layout or the view has another
    // type; the description string names the field in that error.
    target.memberAvatar = Utils.findRequiredViewAsType(source, R.id.member_avatar, "field 'memberAvatar'", SimpleDraweeView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexboxLayout, "field 'flexboxLayout'", FlexboxLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.member_remove, "field 'memberRemove' and method 'onViewClicked'");
    target.memberRemove = Utils.castView(view, R.id.member_remove, "field 'memberRemove'", TextView.class);
    memberRemoveView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot start two
    // activities before the dialog closes. All four listeners share onViewClicked, which tells
    // them apart by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_to_blacklist, "field 'memberToBlacklist' and method 'onViewClicked'");
    target.memberToBlacklist = Utils.castView(view, R.id.member_to_blacklist, "field 'memberToBlacklist'", TextView.class);
    memberToBlacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_role, "field 'memberRole' and method 'onViewClicked'");
    target.memberRole = Utils.castView(view, R.id.member_role, "field 'memberRole'", TextView.class);
    memberRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info, "field 'userInfo' and method 'onViewClicked'");
    target.userInfo = Utils.castView(view, R.id.user_info, "field 'userInfo'", TextView.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.blacklistDivider = Utils.findRequiredView(source, R.id.blacklist_divider, "field 'blacklistDivider'");
    target.roleLayoutDivider0 = Utils.findRequiredView(source, R.id.role_layout_divider0, "field 'roleLayoutDivider0'");
    target.roleLayoutDivider1 = Utils.findRequiredView(source, R.id.role_layout_divider1, "field 'roleLayoutDivider1'");
    target.layout0 = Utils.findRequiredViewAsType(source, R.id.layout0, "field 'layout0'", LinearLayout.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.roleDivider = Utils.findRequiredView(source, R.id.role_divider, "field 'roleDivider'");
  }

  @Override
  public void unbind() {
    CircleMemberDialog target = this.target;
    // A second call fails here instead of nulling fields that may by then belong to a newer
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberAvatar = null;
    target.memberName = null;
    target.flexboxLayout = null;
    target.memberRemove = null;
    target.memberToBlacklist = null;
    target.memberRole = null;
    target.userInfo = null;
    target.blacklistDivider = null;
    target.roleLayoutDivider0 = null;
    target.roleLayoutDivider1 = null;
    target.layout0 = null;
    target.layout1 = null;
    target.contentLayout = null;
    target.roleDivider = null;

    // Clearing the listeners releases the references the anonymous listeners hold to the dialog.
    memberRemoveView.setOnClickListener(null);
    memberRemoveView = null;
    memberToBlacklistView.setOnClickListener(null);
    memberToBlacklistView = null;
    memberRoleView.setOnClickListener(null);
    memberRoleView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
  }
}
