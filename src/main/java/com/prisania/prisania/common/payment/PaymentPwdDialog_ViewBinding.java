/*
 * Fills PaymentPwdDialog's tip and code input fields from the inflated view, and routes clicks on
 * the close view to onViewClicked through a debouncing listener. unbind clears both fields and the
 * listener, and drops the target.
 */
package com.prisania.prisania.common.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.prisania.prisania.user.securitysettings.password.PasswordLinearLayout;

public class PaymentPwdDialog_ViewBinding implements Unbinder {
  public PaymentPwdDialog target;

  /**
   * The close view is kept so that unbind can detach its click listener.
   */
  public View view7f080178;

  public PaymentPwdDialog_ViewBinding(PaymentPwdDialog target, View source) {
    this.target = target;

    View view;
    target.pwdTip = Utils.findRequiredViewAsType(source, R.id.pwd_tip, "field 'pwdTip'", TextView.class);
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", PasswordLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view7f080178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentPwdDialog target = this.target;
    // The target is nulled right after this check, so a second unbind call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdTip = null;
    target.codeInput = null;

    view7f080178.setOnClickListener(null);
    view7f080178 = null;
  }
}
