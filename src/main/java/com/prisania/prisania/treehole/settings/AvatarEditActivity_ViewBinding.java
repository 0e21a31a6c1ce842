/*
 * Connects AvatarEditActivity's fields to the views of its inflated layout and routes clicks on
 * back, submit, gallery and camera to onViewClicked. The four clickable views are kept so that
 * unbind can remove their listeners. unbind clears the target's view fields and may run only once.
 */
package com.prisania.prisania.treehole.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AvatarEditActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a second call is detected.
   */
  public AvatarEditActivity target;

  /**
   * Each clickable view is held here only so its listener can be detached in unbind.
   */
  public View view7f0806d9;
  public View view7f0806e2;
  public View view7f0804d8;
  public View view7f0804d7;

  public AvatarEditActivity_ViewBinding(final AvatarEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and the description string names
    // the missing field and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view7f0806d9 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap on submit does not upload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    // The gallery and camera buttons get only a click listener, with no matching field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.pick_from_gallery, "method 'onViewClicked'");
    view7f0804d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_from_camera, "method 'onViewClicked'");
    view7f0804d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AvatarEditActivity target = this.target;
    // Calling unbind a second time fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarText = null;
    target.avatar = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0804d8.setOnClickListener(null);
    view7f0804d8 = null;
    view7f0804d7.setOnClickListener(null);
    view7f0804d7 = null;
  }
}
