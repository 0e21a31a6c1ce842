/*
 * Binds TwoStepBindedActivity's title view and sends clicks on back, unbind and recovery to its
 * onViewClicked. It keeps those three views so unbind can remove their listeners. The activity's
 * toolbarTitle must exist in the layout, or the lookup throws.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TwoStepBindedActivity_ViewBinding implements Unbinder {
  public TwoStepBindedActivity target;

  public View toolbarBackView;

  public View googleAuthUnbindView;

  public View googleAuthLossView;

  public TwoStepBindedActivity_ViewBinding(final TwoStepBindedActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The back view is needed only for its click, so no activity field receives it and the quoted
    // text names only the method.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.google_auth_unbind, "method 'onViewClicked'");
    // Stored so unbind can remove the click listener and drop the reference.
    googleAuthUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.google_auth_loss, "method 'onViewClicked'");
    googleAuthLossView = view;
    // As with the other two, the debouncing listener suppresses rapid repeat clicks, so one fast
    // double tap opens at most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TwoStepBindedActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // released activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    googleAuthUnbindView.setOnClickListener(null);
    googleAuthUnbindView = null;
    googleAuthLossView.setOnClickListener(null);
    googleAuthLossView = null;
  }
}
