/*
 * Connects PaymentVerifyActivity to its layout. The constructor finds each required view by id and
 * assigns it to the matching activity field. It attaches debounced listeners to the countdown
 * text, the toolbar back button and the done button, and all three call onViewClicked(View) so the
 * activity can branch on the view id. The three clickable views are also kept here so unbind() can
 * remove their listeners after nulling every activity field; a second unbind() throws.
 */
package com.prisania.prisania.wallet.payment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class PaymentVerifyActivity_ViewBinding implements Unbinder {
  public PaymentVerifyActivity target;

  /**
   * Kept apart from target.verifyCountdownTime because unbind() nulls that activity field before
   * it removes this view's listener.
   */
  public View countdownTimeView;

  public View toolbarBackView;

  public View verifyDoneView;

  public PaymentVerifyActivity_ViewBinding(final PaymentVerifyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field when the id is absent or the view has
    // another type, so a mismatched layout fails at bind time.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.paymentDes = Utils.findRequiredViewAsType(source, R.id.payment_des, "field 'paymentDes'", TextView.class);
    target.paymentAmount = Utils.findRequiredViewAsType(source, R.id.payment_amount, "field 'paymentAmount'", TextView.class);
    target.paymentCoinName = Utils.findRequiredViewAsType(source, R.id.payment_coin_name, "field 'paymentCoinName'", TextView.class);
    target.paymentBalanceOther = Utils.findRequiredViewAsType(source, R.id.payment_balance_other, "field 'paymentBalanceOther'", TextView.class);
    target.paymentRate = Utils.findRequiredViewAsType(source, R.id.payment_rate, "field 'paymentRate'", TextView.class);
    target.phoneVerifyTitle = Utils.findRequiredViewAsType(source, R.id.phone_verify_title, "field 'phoneVerifyTitle'", TextView.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
    // This view is both a field and a click target, so it is found once as a View, cast to
    // TextView for the field and reused for the listener; the description names both uses for the
    // error message.
    view = Utils.findRequiredView(source, R.id.verify_countdown_time, "field 'verifyCountdownTime' and method 'onViewClicked'");
    target.verifyCountdownTime = Utils.castView(view, R.id.verify_countdown_time, "field 'verifyCountdownTime'", TextView.class);
    countdownTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the activity can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.phoneVerifyContent = Utils.findRequiredViewAsType(source, R.id.phone_verify_content, "field 'phoneVerifyContent'", LinearLayout.class);
    target.googleAuthTitle = Utils.findRequiredViewAsType(source, R.id.google_auth_title, "field 'googleAuthTitle'", TextView.class);
    target.googleAuthCode = Utils.findRequiredViewAsType(source, R.id.google_auth_code, "field 'googleAuthCode'", EditText.class);
    target.googleAuthTip = Utils.findRequiredViewAsType(source, R.id.google_auth_tip, "field 'googleAuthTip'", TextView.class);
    target.contractChainFee = Utils.findRequiredViewAsType(source, R.id.contract_chain_fee, "field 'contractChainFee'", TextView.class);
    target.contractPrisaniaFee = Utils.findRequiredViewAsType(source, R.id.contract_prisania_fee, "field 'contractPrisaniaFee'", TextView.class);
    target.contractData = Utils.findRequiredViewAsType(source, R.id.contract_data, "field 'contractData'", TextView.class);
    target.contractAddress = Utils.findRequiredViewAsType(source, R.id.contract_address, "field 'contractAddress'", TextView.class);
    target.contractChainFeeLayout = Utils.findRequiredViewAsType(source, R.id.contract_chain_fee_layout, "field 'contractChainFeeLayout'", LinearLayout.class);
    target.contractPrisaniaFeeLayout = Utils.findRequiredViewAsType(source, R.id.contract_prisania_fee_layout, "field 'contractPrisaniaFeeLayout'", LinearLayout.class);
    target.contractDataLayout = Utils.findRequiredViewAsType(source, R.id.contract_data_layout, "field 'contractDataLayout'", LinearLayout.class);
    target.contractAddressLayout = Utils.findRequiredViewAsType(source, R.id.contract_address_layout, "field 'contractAddressLayout'", LinearLayout.class);
    target.fingerprintTip = Utils.findRequiredViewAsType(source, R.id.fingerprint_tip, "field 'fingerprintTip'", TextView.class);
    // The back and done buttons have no activity field; they are found only to attach listeners
    // that share the same onViewClicked(View) entry point.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_done, "method 'onViewClicked'");
    verifyDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() fail the null check above instead of running
    // again.
    this.target = null;

    target.toolbarTitle = null;
    target.paymentDes = null;
    target.paymentAmount = null;
    target.paymentCoinName = null;
    target.paymentBalanceOther = null;
    target.paymentRate = null;
    target.phoneVerifyTitle = null;
    target.verifyCode = null;
    target.verifyCountdownTime = null;
    target.phoneVerifyContent = null;
    target.googleAuthTitle = null;
    target.googleAuthCode = null;
    target.googleAuthTip = null;
    target.contractChainFee = null;
    target.contractPrisaniaFee = null;
    target.contractData = null;
    target.contractAddress = null;
    target.contractChainFeeLayout = null;
    target.contractPrisaniaFeeLayout = null;
    target.contractDataLayout = null;
    target.contractAddressLayout = null;
    target.fingerprintTip = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners, which capture target.
    countdownTimeView.setOnClickListener(null);
    countdownTimeView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    verifyDoneView.setOnClickListener(null);
    verifyDoneView = null;
  }
}
