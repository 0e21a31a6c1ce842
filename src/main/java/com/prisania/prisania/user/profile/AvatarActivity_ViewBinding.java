/*
 * Connects AvatarActivity to its layout: it assigns the avatar view and attaches click listeners
 * to back, done, gallery and camera, all of which call onViewClicked. The constructor does the
 * binding and unbind reverses it, clearing the target and detaching every listener.
 */
package com.prisania.prisania.user.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AvatarActivity_ViewBinding implements Unbinder {
  public AvatarActivity target;

  /**
   * Each of these fields keeps one clickable view so that unbind can remove its listener later.
   */
  public View view7f0806d9;

  public View view7f0806de;

  public View view7f080088;

  public View view7f080086;

  @UiThread
  public AvatarActivity_ViewBinding(final AvatarActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the view is missing or has the wrong type; the quoted text names the
    // member in that error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_done, "method 'onViewClicked'");
    view7f0806de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_gallery, "method 'onViewClicked'");
    view7f080088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_camera, "method 'onViewClicked'");
    view7f080086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AvatarActivity target = this.target;
    // A second unbind fails fast, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;

    // Detaching the listeners stops the views from calling into an activity that is no longer
    // bound.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806de.setOnClickListener(null);
    view7f0806de = null;
    view7f080088.setOnClickListener(null);
    view7f080088 = null;
    view7f080086.setOnClickListener(null);
    view7f080086 = null;
  }
}
