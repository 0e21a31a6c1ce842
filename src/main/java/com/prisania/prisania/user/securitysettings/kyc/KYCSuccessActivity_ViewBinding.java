/*
 * Binds KYCSuccessActivity's three text views from the layout and routes debounced clicks on
 * toolbar_back to its argument-free onViewClicked(). unbind() clears the activity fields and the
 * stored listener, and throws if called twice.
 */
package com.prisania.prisania.user.securitysettings.kyc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class KYCSuccessActivity_ViewBinding implements Unbinder {
  public KYCSuccessActivity target;

  /**
   * The only reference kept to toolbar_back, needed to remove its listener in unbind().
   */
  public View view7f0806d9;

  public KYCSuccessActivity_ViewBinding(final KYCSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.kycName = Utils.findRequiredViewAsType(source, R.id.kyc_name, "field 'kycName'", TextView.class);
    target.kycNumber = Utils.findRequiredViewAsType(source, R.id.kyc_number, "field 'kycNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    KYCSuccessActivity target = this.target;
    // target is nulled on the first call, so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.kycName = null;
    target.kycNumber = null;

    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}
