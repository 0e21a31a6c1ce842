/*
 * Connects the layout views of TwoStepVerifyActivity to its public fields, and routes clicks on
 * the countdown, done and back views to onViewClicked. The constructor looks up each view in the
 * source, failing if a required view is missing or has the wrong type. unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TwoStepVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public TwoStepVerifyActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners; toolbar_back has
   * no activity field.
   */
  public View view7f0807e2;

  public View view7f0807e3;

  public View view7f0806d9;

  public TwoStepVerifyActivity_ViewBinding(final TwoStepVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.phoneVerifyTitle = Utils.findRequiredViewAsType(source, R.id.phone_verify_title, "field 'phoneVerifyTitle'", TextView.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
    // The countdown view is both a field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.verify_countdown_time, "field 'verifyCountdownTime' and method 'onViewClicked'");
    target.verifyCountdownTime = Utils.castView(view, R.id.verify_countdown_time, "field 'verifyCountdownTime'", TextView.class);
    view7f0807e2 = view;
    // The debouncing listener drops repeated taps that come too close together, which keeps a
    // double tap from firing onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.phoneVerifyContent = Utils.findRequiredViewAsType(source, R.id.phone_verify_content, "field 'phoneVerifyContent'", LinearLayout.class);
    target.googleAuthTitle = Utils.findRequiredViewAsType(source, R.id.google_auth_title, "field 'googleAuthTitle'", TextView.class);
    target.googleAuthCode = Utils.findRequiredViewAsType(source, R.id.google_auth_code, "field 'googleAuthCode'", EditText.class);
    target.googleAuthTip = Utils.findRequiredViewAsType(source, R.id.google_auth_tip, "field 'googleAuthTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.verify_done, "field 'verifyDone' and method 'onViewClicked'");
    target.verifyDone = Utils.castView(view, R.id.verify_done, "field 'verifyDone'", TextView.class);
    view7f0807e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.extraTip = Utils.findRequiredViewAsType(source, R.id.extra_tip, "field 'extraTip'", TextView.class);
    // Only the click is bound for the back view; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TwoStepVerifyActivity target = this.target;
    // A second unbind throws rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.phoneVerifyTitle = null;
    target.verifyCode = null;
    target.verifyCountdownTime = null;
    target.phoneVerifyContent = null;
    target.googleAuthTitle = null;
    target.googleAuthCode = null;
    target.googleAuthTip = null;
    target.verifyDone = null;
    target.extraTip = null;

    // Clearing the listeners releases the anonymous listeners, each of which captured the
    // activity.
    view7f0807e2.setOnClickListener(null);
    view7f0807e2 = null;
    view7f0807e3.setOnClickListener(null);
    view7f0807e3 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
