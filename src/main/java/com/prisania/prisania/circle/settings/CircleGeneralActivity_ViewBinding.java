/*
 * Connects CircleGeneralActivity to its layout. The constructor finds each required view in source
 * and assigns it to the matching activity field. It routes clicks on the name, avatar setting,
 * both notification rows, classification, welcome channel, back and more views to onViewClicked.
 * Each clickable view is also kept in its own field so unbind can detach its listener. unbind
 * clears the fields and listeners once, and the target check makes a second call throw
 * IllegalStateException.
 */
package com.prisania.prisania.circle.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CircleGeneralActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  public CircleGeneralActivity target;

  public View view7f08015f;

  public View view7f080156;

  public View view7f080435;

  public View view7f080436;

  public View view7f080158;

  public View view7f08016f;

  public View view7f0806d9;

  public View view7f0806e0;

  public CircleGeneralActivity_ViewBinding(final CircleGeneralActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the description string, if the id is absent or the
    // view has another type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // findRequiredView followed by castView lets one lookup feed both the circleName field and its
    // listener.
    view = Utils.findRequiredView(source, R.id.circle_name, "field 'circleName' and method 'onViewClicked'");
    target.circleName = Utils.castView(view, R.id.circle_name, "field 'circleName'", TextView.class);
    view7f08015f = view;
    // Every listener forwards to the same onViewClicked, which switches on the view id, and the
    // debouncing merges rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The avatar image has no listener of its own; avatar changes start from circleAvatarSetting.
    target.circleAvatar = Utils.findRequiredViewAsType(source, R.id.circle_avatar, "field 'circleAvatar'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.circle_avatar_setting, "field 'circleAvatarSetting' and method 'onViewClicked'");
    target.circleAvatarSetting = Utils.castView(view, R.id.circle_avatar_setting, "field 'circleAvatarSetting'", FrameLayout.class);
    view7f080156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // allIcon and atIcon only show state and are not clickable here; taps go to the notifyAll and
    // notifyAt frames.
    target.allIcon = Utils.findRequiredViewAsType(source, R.id.all_icon, "field 'allIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notify_all, "field 'notifyAll' and method 'onViewClicked'");
    target.notifyAll = Utils.castView(view, R.id.notify_all, "field 'notifyAll'", FrameLayout.class);
    view7f080435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.atIcon = Utils.findRequiredViewAsType(source, R.id.at_icon, "field 'atIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notify_at, "field 'notifyAt' and method 'onViewClicked'");
    target.notifyAt = Utils.castView(view, R.id.notify_at, "field 'notifyAt'", FrameLayout.class);
    view7f080436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These TextViews act as tappable rows, and the activity rewrites their text and drawables
    // after updates.
    view = Utils.findRequiredView(source, R.id.circle_classification, "field 'circleClassification' and method 'onViewClicked'");
    target.circleClassification = Utils.castView(view, R.id.circle_classification, "field 'circleClassification'", TextView.class);
    view7f080158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_welcome_channel, "field 'welcomeChannelView' and method 'onViewClicked'");
    target.welcomeChannelView = Utils.castView(view, R.id.circle_welcome_channel, "field 'welcomeChannelView'", TextView.class);
    view7f08016f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and more get a listener but no activity field, so this binding holds the only
    // references to them.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_more, "method 'onViewClicked'");
    view7f0806e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CircleGeneralActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping views after unbind.
    target.toolbarTitle = null;
    target.circleName = null;
    target.circleAvatar = null;
    target.circleAvatarSetting = null;
    target.allIcon = null;
    target.notifyAll = null;
    target.atIcon = null;
    target.notifyAt = null;
    target.circleClassification = null;
    target.welcomeChannelView = null;

    // Removing the listeners drops the anonymous classes that capture target, and nulling the
    // fields releases the views.
    view7f08015f.setOnClickListener(null);
    view7f08015f = null;
    view7f080156.setOnClickListener(null);
    view7f080156 = null;
    view7f080435.setOnClickListener(null);
    view7f080435 = null;
    view7f080436.setOnClickListener(null);
    view7f080436 = null;
    view7f080158.setOnClickListener(null);
    view7f080158 = null;
    view7f08016f.setOnClickListener(null);
    view7f08016f = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0806e0.setOnClickListener(null);
    view7f0806e0 = null;
  }
}
