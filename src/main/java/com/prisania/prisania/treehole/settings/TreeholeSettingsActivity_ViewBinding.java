/*
 * Connects TreeholeSettingsActivity's fields to its layout and routes clicks on back, language,
 * nickname, avatar, my posts and liked posts to onViewClicked. Display-only views are bound as
 * fields with no listener. The six clickable views are kept so unbind can remove their listeners.
 * unbind clears everything once and throws on a second call.
 */
package com.prisania.prisania.treehole.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TreeholeSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second call can be detected.
   */
  public TreeholeSettingsActivity target;

  /**
   * Held only so unbind can detach each view's listener.
   */
  public View view7f0806d9;
  public View view7f080759;
  public View view7f080760;
  public View view7f080756;
  public View view7f08075d;
  public View view7f08075b;

  public TreeholeSettingsActivity_ViewBinding(final TreeholeSettingsActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and used both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views only display profile data, so they are bound as typed fields without
    // listeners.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.treeholeSexAge = Utils.findRequiredViewAsType(source, R.id.treehole_sex_age, "field 'treeholeSexAge'", TextView.class);
    target.treeholeNickname = Utils.findRequiredViewAsType(source, R.id.treehole_nickname, "field 'treeholeNickname'", TextView.class);
    target.treeholeAvatar = Utils.findRequiredViewAsType(source, R.id.treehole_avatar, "field 'treeholeAvatar'", SimpleDraweeView.class);
    target.treeholeLanguageText = Utils.findRequiredViewAsType(source, R.id.treehole_language_text, "field 'treeholeLanguageText'", TextView.class);
    // The language frame is both a field and the tap target that opens the language dialog.
    view = Utils.findRequiredView(source, R.id.treehole_language, "field 'treeholeLanguage' and method 'onViewClicked'");
    target.treeholeLanguage = Utils.castView(view, R.id.treehole_language, "field 'treeholeLanguage'", FrameLayout.class);
    view7f080759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nickname, avatar and post rows are click targets only and have no matching fields.
    view = Utils.findRequiredView(source, R.id.treehole_nickname_left, "method 'onViewClicked'");
    view7f080760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.treehole_avatar_left, "method 'onViewClicked'");
    view7f080756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.treehole_my_posts, "method 'onViewClicked'");
    view7f08075d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.treehole_liked_posts, "method 'onViewClicked'");
    view7f08075b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TreeholeSettingsActivity target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.treeholeSexAge = null;
    target.treeholeNickname = null;
    target.treeholeAvatar = null;
    target.treeholeLanguageText = null;
    target.treeholeLanguage = null;

    // Every stored view drops its listener before its reference is cleared.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f080759.setOnClickListener(null);
    view7f080759 = null;
    view7f080760.setOnClickListener(null);
    view7f080760 = null;
    view7f080756.setOnClickListener(null);
    view7f080756 = null;
    view7f08075d.setOnClickListener(null);
    view7f08075d = null;
    view7f08075b.setOnClickListener(null);
    view7f08075b = null;
  }
}
