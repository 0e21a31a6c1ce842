/*
 * Binds TwoStepUnbind0Activity's title view and sends clicks on back and Next to its onViewClicked
 * through debouncing listeners, which suppress rapid repeat clicks. It keeps both clickable views
 * so unbind can detach their listeners.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TwoStepUnbind0Activity_ViewBinding implements Unbinder {
  public TwoStepUnbind0Activity target;

  public View toolbarBackView;

  public View googleAuthUnbindNextView;

  public TwoStepUnbind0Activity_ViewBinding(final TwoStepUnbind0Activity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The back view only gets a click handler, so no activity field receives it; a missing id
    // throws here.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.google_auth_unbind_next, "method 'onViewClicked'");
    googleAuthUnbindNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TwoStepUnbind0Activity target = this.target;
    // Unbind works once; a second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    googleAuthUnbindNextView.setOnClickListener(null);
    googleAuthUnbindNextView = null;
  }
}
