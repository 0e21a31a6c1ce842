/*
 * Connects FingerprintVerifyActivity's public view fields to views found under a layout root.
 * Clicks on the countdown text, the done button and the back button all go to onViewClicked. Every
 * lookup is required, so the constructor must run after the activity has set a layout containing
 * these ids. unbind reverses the binding exactly once by clearing the fields and listeners. The
 * view7f0807e2, view7f0807e3 and view7f0806d9 fields keep the clickable views so unbind can detach
 * their listeners.
 */
package com.prisania.prisania.user.securitysettings.fingerprint;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class FingerprintVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  public FingerprintVerifyActivity target;

  public View view7f0807e2;

  public View view7f0807e3;

  public View view7f0806d9;

  public FingerprintVerifyActivity_ViewBinding(final FingerprintVerifyActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error thrown when the view is missing or has the
    // wrong type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.phoneVerifyTitle = Utils.findRequiredViewAsType(source, R.id.phone_verify_title, "field 'phoneVerifyTitle'", TextView.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verify_countdown_time, "field 'verifyCountdownTime' and method 'onViewClicked'");
    target.verifyCountdownTime = Utils.castView(view, R.id.verify_countdown_time, "field 'verifyCountdownTime'", TextView.class);
    view7f0807e2 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is handled, so
    // a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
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
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is bound only for its click and gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FingerprintVerifyActivity target = this.target;
    // A second unbind throws; target is cleared before the fields so this check trips on any later
    // call.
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

    // Removing the listeners means these views no longer hold the activity through target.
    view7f0807e2.setOnClickListener(null);
    view7f0807e2 = null;
    view7f0807e3.setOnClickListener(null);
    view7f0807e3 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
