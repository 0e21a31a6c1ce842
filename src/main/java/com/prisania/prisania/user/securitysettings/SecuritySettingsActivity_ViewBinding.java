/*
 * Connects SecuritySettingsActivity to its layout. Each status view is looked up by id and cast
 * into the activity's fields, and six clickable views, including the fingerprint switch, forward
 * their clicks to onViewClicked. unbind reverses this by clearing the fields and listeners; it
 * works once, and a second call throws.
 */
package com.prisania.prisania.user.securitysettings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class SecuritySettingsActivity_ViewBinding implements Unbinder {
  public SecuritySettingsActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener later.
   */
  public View view7f08029b;

  public View view7f0806d9;

  public View view7f08023e;

  public View view7f0802c8;

  public View view7f080491;

  public View view7f08034c;

  /**
   * Each lookup throws an exception naming the field or method when a required id is missing from
   * source or has the wrong type.
   */
  public SecuritySettingsActivity_ViewBinding(final SecuritySettingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.googleAuthState = Utils.findRequiredViewAsType(source, R.id.google_auth_state, "field 'googleAuthState'", TextView.class);
    // The fingerprint switch is looked up once and serves as both a field and a click source, so
    // the same view is cast and then given a listener.
    view = Utils.findRequiredView(source, R.id.fingerprint_auth_state, "field 'fingerprintAuthState' and method 'onViewClicked'");
    target.fingerprintAuthState = Utils.castView(view, R.id.fingerprint_auth_state, "field 'fingerprintAuthState'", Switch.class);
    view7f08029b = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.kycAuthState = Utils.findRequiredViewAsType(source, R.id.kyc_auth_state, "field 'kycAuthState'", TextView.class);
    target.emailAuthState = Utils.findRequiredViewAsType(source, R.id.email_auth_state, "field 'emailAuthState'", TextView.class);
    target.fingerprintAuth = Utils.findRequiredViewAsType(source, R.id.fingerprint_auth, "field 'fingerprintAuth'", RelativeLayout.class);
    target.passwordAuthState = Utils.findRequiredViewAsType(source, R.id.password_auth_state, "field 'passwordAuthState'", TextView.class);
    // The back, email, Google, pay password and KYC views are bound only for clicks; all go to the
    // same handler, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_auth, "method 'onViewClicked'");
    view7f08023e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.google_auth, "method 'onViewClicked'");
    view7f0802c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_auth, "method 'onViewClicked'");
    view7f080491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.kyc_auth, "method 'onViewClicked'");
    view7f08034c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SecuritySettingsActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails at the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.googleAuthState = null;
    target.fingerprintAuthState = null;
    target.kycAuthState = null;
    target.emailAuthState = null;
    target.fingerprintAuth = null;
    target.passwordAuthState = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    view7f08029b.setOnClickListener(null);
    view7f08029b = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f08023e.setOnClickListener(null);
    view7f08023e = null;
    view7f0802c8.setOnClickListener(null);
    view7f0802c8 = null;
    view7f080491.setOnClickListener(null);
    view7f080491 = null;
    view7f08034c.setOnClickListener(null);
    view7f08034c = null;
  }
}
