/*
 * Connects PaymentCodeDialog's fields to views in its inflated layout and routes clicks on the
 * countdown label and the close view to onViewClicked through debouncing listeners. unbind nulls
 * every bound field and removes both listeners. It can run only once: a second call throws
 * IllegalStateException because target is already null.
 */
package com.prisania.prisania.wallet.payment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.prisania.prisania.view.EditableLinearLayout;

public class PaymentCodeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public PaymentCodeDialog target;

  /**
   * Keeps the countdown label so that unbind can remove its click listener.
   */
  public View view7f080626;

  /**
   * Keeps the close view so that unbind can remove its click listener.
   */
  public View view7f080178;

  @UiThread
  public PaymentCodeDialog_ViewBinding(final PaymentCodeDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time, naming the field, when the id is absent or the view
    // has another type.
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", EditableLinearLayout.class);
    target.smsTip = Utils.findRequiredViewAsType(source, R.id.sms_tip, "field 'smsTip'", TextView.class);
    target.smsCode0 = Utils.findRequiredViewAsType(source, R.id.sms_code0, "field 'smsCode0'", EditText.class);
    target.smsCode1 = Utils.findRequiredViewAsType(source, R.id.sms_code1, "field 'smsCode1'", EditText.class);
    target.smsCode2 = Utils.findRequiredViewAsType(source, R.id.sms_code2, "field 'smsCode2'", EditText.class);
    target.smsCode3 = Utils.findRequiredViewAsType(source, R.id.sms_code3, "field 'smsCode3'", EditText.class);
    target.smsCode4 = Utils.findRequiredViewAsType(source, R.id.sms_code4, "field 'smsCode4'", EditText.class);
    target.smsCode5 = Utils.findRequiredViewAsType(source, R.id.sms_code5, "field 'smsCode5'", EditText.class);
    // The countdown label is both a field and a click target, which is how resend taps reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.sms_countdown_time, "field 'smsCountdownTime' and method 'onViewClicked'");
    target.smsCountdownTime = Utils.castView(view, R.id.sms_countdown_time, "field 'smsCountdownTime'", TextView.class);
    view7f080626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.paymentTitle = Utils.findRequiredViewAsType(source, R.id.payment_title, "field 'paymentTitle'", TextView.class);
    // The close view is only a click target and is stored in no dialog field.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view7f080178 = view;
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
    PaymentCodeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeInput = null;
    target.smsTip = null;
    target.smsCode0 = null;
    target.smsCode1 = null;
    target.smsCode2 = null;
    target.smsCode3 = null;
    target.smsCode4 = null;
    target.smsCode5 = null;
    target.smsCountdownTime = null;
    target.paymentTitle = null;

    // The listeners are removed so the views no longer call back into the dialog after unbinding.
    view7f080626.setOnClickListener(null);
    view7f080626 = null;
    view7f080178.setOnClickListener(null);
    view7f080178 = null;
  }
}
