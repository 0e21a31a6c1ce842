/*
 * Lets the user confirm one of three payment kinds (an order, an entrusted-wallet deposit or a
 * contract payment) with the verification factors listed in the launching Intent. onCreate reads
 * the extras and shows the first payment kind present. It creates the verification presenter with
 * a key built from that payment, then either requests an SMS or email code or hides that section.
 * A delivered code starts a one-second countdown on the resend text. doSubmit passes the codes to
 * the payment presenter, and its callbacks set status and error, which finish() always returns to
 * the caller with RESULT_OK.
 */
package com.prisania.prisania.wallet.payment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.PhoneVerifyContract;
import com.prisania.prisania.common.contract.PhoneVerifyPresenter;
import com.prisania.prisania.model.api.bean.ContractPayInfo;
import com.prisania.prisania.model.api.bean.DepositInfo;
import com.prisania.prisania.model.api.bean.OrderInfo;
import com.prisania.prisania.model.api.bean.PayOrderResponse;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.register.CaptchaFragment;
import com.prisania.prisania.user.securitysettings.SecuritySettingsActivity;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PaymentVerifyActivity extends BaseActivity
        implements PhoneVerifyContract.View, CaptchaFragment.OnCaptchaListener,
        PaymentContract.View {

    public TextView toolbarTitle;
    public TextView paymentDes;
    public TextView paymentAmount;
    public TextView paymentCoinName;
    public TextView paymentBalanceOther;
    public TextView paymentRate;
    public TextView phoneVerifyTitle;
    public EditText verifyCode;
    public TextView verifyCountdownTime;
    public LinearLayout phoneVerifyContent;
    public TextView googleAuthTitle;
    public EditText googleAuthCode;
    public TextView googleAuthTip;
    public TextView contractChainFee;
    public TextView contractPrisaniaFee;
    public TextView contractData;
    public TextView contractAddress;
    public LinearLayout contractChainFeeLayout;
    public LinearLayout contractPrisaniaFeeLayout;
    public LinearLayout contractDataLayout;
    public LinearLayout contractAddressLayout;
    public TextView fingerprintTip;

    public String phone;
    public String email;

    /**
     * Created only by the init method that runs, so it stays null when onCreate closes early
     * because no payment extra was given.
     */
    public PhoneVerifyContract.Presenter verifyPresenter;
    public PaymentContract.Presenter presenter = new PaymentPresenter(this);
    /**
     * Seconds left before a code may be resent; the countdown text only reacts to clicks when this
     * is 0.
     */
    public int countdown;
    /**
     * One shared Runnable instance, so removeCallbacks can cancel exactly the pending countdown
     * tick.
     */
    private final Runnable countdownRunnable = this::setCountdownTime;
    public int colorResend, colorCountTimer;

    /**
     * Factor names from the launching Intent; onCreate checks this list for the SMS, email and
     * Google authenticator entries.
     */
    public List<String> factors;

    //result
    public int status = 2;
    /**
     * Message of the last failed pay call. finish() returns it together with status, which starts
     * at 2, becomes 0 on success and becomes -1 after a pay error.
     */
    public String error;
    /**
     * True when the code field holds an email code rather than an SMS code; it decides which
     * argument doSubmit fills and which channel a resend uses.
     */
    public boolean isEmailToken;

    public OrderInfo orderInfo;
    public DepositInfo depositInfo;
    public ContractPayInfo contractInfo;
    /**
     * Request map handed to contractPay as received; it stays null when the extra is missing or is
     * not a HashMap.
     */
    public HashMap<String, String> contractPayData;
    /**
     * Contract pay result, added to the result Intent only when it is set.
     */
    public ContractPayInfo result;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_verify);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.payment_title);

        Intent intent = getIntent();
        factors = intent.getStringArrayListExtra("factors");
        // The if-chain below takes the first non-null of these three in the order order, deposit,
        // contract, and doSubmit keeps that same order.
        orderInfo = intent.getParcelableExtra("order_info");
        depositInfo = intent.getParcelableExtra("deposit_info");
        contractInfo = intent.getParcelableExtra("contract_info");
        Serializable data = intent.getSerializableExtra("contractPayData");
        // A missing extra also fails this instanceof check, which leaves contractPayData null; the
        // entries are not checked to be Strings.
        if (data instanceof HashMap) {
            contractPayData = (HashMap<String, String>) data;
        }
        if (orderInfo != null) {
            initOrder();
        } else if (depositInfo != null) {
            initDeposit();
        } else if (contractInfo != null) {
            initContract();
        } else {
            // With no payment to show, the activity closes at once, and finish() reports the
            // default status 2 with no error.
            finish();
            return;
        }

        phone = DataCenter.getInstance().getUser().getCellphone();
        email = DataCenter.getInstance().getUser().getEmail();
        colorCountTimer = Color.parseColor("#BBBBBB");
        colorResend = Color.parseColor("#2F7EC3");
        // When both factors are listed, SMS wins over email. The code is requested at once, and a
        // progress dialog covers the wait until onVerifycodeSent, showCaptcha or onVerifycodeError
        // dismisses it.
        if (factors.contains("factor_sms_token")) {
            isEmailToken = false;
            showFingerprintTip();
            verifyPresenter.getVerifyCode(phone, null);
            showProgress(getString(R.string.loading));
        } else if (factors.contains("factor_email_token")) {
            isEmailToken = true;
            phoneVerifyTitle.setText(R.string.email_verify_code);
            verifyCode.setHint(R.string.email_code_hint);
            verifyPresenter.getVerifyCodeFromEmail(email, null);
            showProgress(getString(R.string.loading));
        } else {
            // With neither code factor, the code section and the fingerprint tip are hidden, and
            // doSubmit still sends the hidden field's text as the SMS code.
            hidePhoneVerify();
        }
        // The Google authenticator section is hidden separately from the code section, and
        // doSubmit sends its field text either way.
        if (!factors.contains("factor_google_2factor")) {
            hideGoogleAuthVerify();
        }
    }

    /**
     * Only the first part of the tip is clickable: the span covers tip0, opens
     * SecuritySettingsActivity and is drawn without underline in colorResend, which
     * updateDrawState reads at draw time.
     */
    public final void showFingerprintTip() {
        String tip0 = getString(R.string.enable_fingerprint_tip0);
        String tip1 = getString(R.string.enable_fingerprint_tip1);
        SpannableString spannable = new SpannableString(tip0 + tip1);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                Intent intent = new Intent(PaymentVerifyActivity.this, SecuritySettingsActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(colorResend);
            }
        };
        spannable.setSpan(clickableSpan, 0, tip0.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        fingerprintTip.setVisibility(View.VISIBLE);
        fingerprintTip.setText(spannable);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        fingerprintTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void initOrder() {
        paymentDes.setText(orderInfo.getDescription());
        // stripTrailingZeros with toPlainString shows 12.500 as 12.5 and 1E+2 as 100, so no
        // exponent notation reaches the screen.
        String amountText = orderInfo.getAmount().stripTrailingZeros().toPlainString();
        FontUtils.setDINCondensedBoldFont(paymentAmount);
        // The text and a 240 dp width are passed to FontUtils.limitTextSize before the text is
        // set.
        FontUtils.limitTextSize(paymentAmount, Utils.dp2Pixels(this, 240), amountText);
        paymentAmount.setText(amountText);
        paymentCoinName.setText(orderInfo.getCoin().toUpperCase(Locale.ROOT));
        // The verification key embeds the order number; deposit and contract payments use their
        // own prefixes.
        verifyPresenter = new PhoneVerifyPresenter(
                this, String.format("payment.pay_order_%s", orderInfo.getOrder_no()));
    }

    public final void initDeposit() {
        paymentDes.setText(depositInfo.getPartner().getName());
        // The shown amount is coin plus fee: 1.5 and 0.0100 sum to 1.5100, which is displayed as
        // 1.51.
        String amountText = depositInfo.getCoin_amount().add(
                depositInfo.getFee_amount()).stripTrailingZeros().toPlainString();
        FontUtils.setDINCondensedBoldFont(paymentAmount);
        FontUtils.limitTextSize(paymentAmount, Utils.dp2Pixels(this, 240), amountText);
        paymentAmount.setText(amountText);
        paymentCoinName.setText(depositInfo.getCoin().toUpperCase(Locale.ROOT));

        // The fee is rounded half up to 8 places before trimming, so 0.000000015 becomes
        // 0.00000002. The line ends with the upper-cased fee coin and a closing parenthesis.
        paymentBalanceOther.setText(getString(R.string.payment_entrustpay_text) +
                depositInfo.getFee_amount().setScale(8, BigDecimal.ROUND_HALF_UP)
                        .stripTrailingZeros().toPlainString() +
                " " + depositInfo.getFee_coin().toUpperCase(Locale.ROOT) + ")");
        verifyPresenter = new PhoneVerifyPresenter(
                this, String.format("payment.pay_entrust_wallet_%s", depositInfo.getDeposit_no()));
    }

    public final void initContract() {
        paymentDes.setText(contractInfo.getDes());
        // The contract amount already arrives as a string and is displayed as given, without
        // reformatting.
        String amountText = contractInfo.getAmount();
        FontUtils.setDINCondensedBoldFont(paymentAmount);
        FontUtils.limitTextSize(paymentAmount, Utils.dp2Pixels(this, 240), amountText);
        paymentAmount.setText(amountText);
        paymentCoinName.setText(contractInfo.getCoin().toUpperCase(Locale.ROOT));
        paymentBalanceOther.setVisibility(View.GONE);

        contractChainFeeLayout.setVisibility(View.VISIBLE);
        contractPrisaniaFeeLayout.setVisibility(View.VISIBLE);
        contractDataLayout.setVisibility(View.VISIBLE);
        contractAddressLayout.setVisibility(View.VISIBLE);

        // The chain fee is always labelled ETH, whatever coin contractInfo carries.
        contractChainFee.setText(contractInfo.getChain_fee() + " ETH");
        contractPrisaniaFee.setText(contractInfo.getOur_fee() + " " + contractInfo.getOur_fee_coin().toUpperCase(Locale.ROOT));
        String data = contractInfo.getData();
        // Long contract data is shortened to its first 10 and last 4 characters
        if (data.length() > 14) {
            // A 42-character value shows as 17 characters here (10, the dots, then 4), while
            // values of 14 characters or fewer are shown whole.
            contractData.setText(data.substring(0, 10) + "..."
                    + data.substring(data.length() - 4));
        } else {
            contractData.setText(data);
        }
        contractAddress.setText(contractInfo.getTo_address());

        // This key is built from the coin and the amount rather than from an order or deposit
        // number.
        verifyPresenter = new PhoneVerifyPresenter(
                this, String.format("payment.onetime_hot_wallet_%s_%s", contractInfo.getCoin(), contractInfo.getAmount()));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.verify_countdown_time:
                // Resend only acts once the countdown reaches 0. The pending tick is cancelled and
                // the countdown set back to 60 before the request, so further clicks are ignored
                // while it is in flight.
                if (countdown == 0) {
                    verifyCountdownTime.removeCallbacks(countdownRunnable);
                    countdown = 60;
                    if (isEmailToken) {
                        verifyPresenter.getVerifyCodeFromEmail(email, null);
                    } else {
                        verifyPresenter.getVerifyCode(phone, null);
                    }
                    showProgress(getString(R.string.loading));
                }
                break;
            case R.id.verify_done:
                doSubmit();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending tick so setCountdownTime cannot run after destruction.
        // verifyPresenter is null-checked because an early close in onCreate never creates it.
        verifyCountdownTime.removeCallbacks(countdownRunnable);
        presenter.onDetach();
        if (verifyPresenter != null) {
            verifyPresenter.onDetach();
        }
    }

    @Override
    public void finish() {
        // Every exit, including back and the early close in onCreate, returns RESULT_OK, so
        // callers must read status. A -1 set by a pay error is still returned if the user then
        // leaves.
        Intent intent = new Intent();
        intent.putExtra("status", status);
        intent.putExtra("error", error);
        if (result != null) {
            intent.putExtra("result", result);
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onSMSCodeCopied(String code) {
        // A copied code fills the field only when it is empty, so it never overwrites what the
        // user typed.
        if (verifyCode.length() == 0) {
            verifyCode.setText(code);
        }
    }

    public void doSubmit() {
        String smsCode = null;
        String emailCode = null;
        // Only one of smsCode and emailCode is set, matching the channel chosen in onCreate; the
        // other stays null.
        if (isEmailToken) {
            emailCode = verifyCode.getText().toString();
        } else {
            smsCode = verifyCode.getText().toString();
        }
        if (orderInfo != null) {
            presenter.pay(orderInfo.getOrder_no(), orderInfo.getPartner_order_no(),
                    orderInfo.getCoin(), smsCode, emailCode, googleAuthCode.getText().toString(),
                    null, null, null, null);
        } else if (depositInfo != null) {
            presenter.entrustPay(depositInfo.getDeposit_no(), depositInfo.getPartner().getPartner_no(),
                    smsCode, emailCode, googleAuthCode.getText().toString(),
                    null, null, null, null);
        } else if (contractInfo != null) {
            presenter.contractPay(contractPayData, smsCode, emailCode, googleAuthCode.getText().toString(),
                    null, null, null, null);
        }
        // A pay error callback dismisses this progress dialog; a success callback finishes the
        // activity instead.
        showProgress(null);
    }

    @Override
    public void onContractInfo(final PayOrderResponse response) {

    }

    @Override
    public void onContractInfoError(final String response) {

    }

    @Override
    public void onEntrustOrderInfo(final PayOrderResponse response) {

    }

    @Override
    public void onEntrustOrderInfoError(final String response) {

    }

    @Override
    public void onOrderInfo(final PayOrderResponse response) {

    }

    @Override
    public void onOrderInfoError(final String response) {

    }

    public final void hidePhoneVerify() {
        phoneVerifyTitle.setVisibility(View.GONE);
        phoneVerifyContent.setVisibility(View.GONE);
        // Puts a left drawable on the Google authenticator title when the code section above it is
        // hidden.
        googleAuthTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.transfer_tag1, 0, 0, 0);
        fingerprintTip.setVisibility(View.GONE);
    }

    public final void hideGoogleAuthVerify() {
        googleAuthTitle.setVisibility(View.GONE);
        googleAuthCode.setVisibility(View.GONE);
        googleAuthTip.setVisibility(View.GONE);
    }

    public final void setCountdownTime() {
        // Each tick shows the current value, schedules the next tick in 1000 ms, then decrements.
        // From 60 it shows 60 down to 1, and the tick after 1 shows the resend text in
        // colorResend.
        if (countdown > 0) {
            verifyCountdownTime.setText(String.valueOf(countdown));
            verifyCountdownTime.postDelayed(countdownRunnable, 1000);
            countdown--;
        } else {
            verifyCountdownTime.setText(R.string.transfer_code_resend);
            verifyCountdownTime.setTextColor(colorResend);
        }
    }

    @Override
    public void onSubmitCaptcha(String captcha) {
        // Repeats the code request on the same channel, this time with the captcha answer.
        if (isEmailToken) {
            verifyPresenter.getVerifyCodeFromEmail(email, captcha);
        } else {
            verifyPresenter.getVerifyCode(phone, captcha);
        }
        showProgress(getString(R.string.loading));
    }

    @Override
    public void showCaptcha(String captchaUrl) {
        dismissProgress();
        CaptchaFragment.newInstance(captchaUrl).show(getSupportFragmentManager(), null);
        // Zeroing the countdown and running one tick shows the resend text at once, so a new
        // request can be started.
        countdown = 0;
        setCountdownTime();
    }

    @Override
    public void onVerifycodeSent() {
        dismissProgress();
        // Restores the timer colour that the resend state replaced, starts a 60-step countdown and
        // then calls listenSMSCode.
        verifyCountdownTime.setTextColor(colorCountTimer);
        countdown = 60;
        verifyCountdownTime.post(countdownRunnable);
        listenSMSCode();
    }

    @Override
    public void onError(int status, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVerifycodeError(String error) {
        // Same as after a captcha: the resend text appears at once so the user can try again.
        countdown = 0;
        setCountdownTime();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Override
    public void onPaySuccess() {
        status = 0;
        finish();
    }

    @Override
    public void onPayError(final String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // The activity stays open so the user can retry, and status -1 with this message is
        // returned if they leave before a later success. The entrust and contract error callbacks
        // below do the same.
        status = -1;
        this.error = error;
    }

    @Override
    public void onEntrustPaySuccess() {
        status = 0;
        finish();
    }

    @Override
    public void onEntrustPayError(final String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        status = -1;
        this.error = error;
    }

    @Override
    public void onContractPaySuccess(final ContractPayInfo result) {
        // Stored before finish() so the result Intent carries it.
        this.result = result;
        status = 0;
        finish();
    }

    @Override
    public void onContractPayError(final String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        status = -1;
        this.error = error;
    }
}
