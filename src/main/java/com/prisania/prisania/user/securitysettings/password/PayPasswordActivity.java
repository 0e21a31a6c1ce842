/*
 * Takes the user through two PIN entries, then a verification code, then one server call.
 * onPinEntered moves from entry to confirmation to the code step, and requestCode asks
 * PhoneVerifyPresenter for a code. The presenter's callbacks drive the resend countdown, shared
 * through countdown and countdownRunnable, and submit sends the PIN with the code. Whether the
 * code goes by phone or by e-mail is fixed once in onCreate, by whether the stored user has a
 * phone number.
 */
package com.prisania.prisania.user.securitysettings.password;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.PhoneVerifyContract;
import com.prisania.prisania.common.contract.PhoneVerifyPresenter;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.SecurityService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.register.CaptchaFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sets (or, with "password_on", changes) the 6-digit pay password: the PIN is entered twice,
 * then confirmed with a code sent to the user's phone, or e-mail when there is no phone. Ends
 * with RESULT_OK once the server has stored it.
 */
public class PayPasswordActivity extends BaseActivity implements PhoneVerifyContract.View,
        CaptchaFragment.OnCaptchaListener {

    public TextView passwordTip;
    public PasswordLinearLayout passwordInput;
    public View verifyLayout;
    public EditText verifyCode;
    public TextView verifyCountdownTime;

    /**
     * First entry of the PIN; null means the next completed entry counts as a first one. pin holds
     * the confirmed value that submit sends.
     */
    public String firstPin;
    public String pin;
    public String phone;
    public String email;
    /**
     * True when the user has no phone number. It picks both the channel the code is requested on
     * and the request field it is submitted in.
     */
    public boolean isEmailToken;
    /**
     * Seconds left before a resend is allowed; 0 means the resend link is active.
     */
    public int countdown;
    /**
     * A single instance is kept so that removeCallbacks can cancel exactly the Runnable the
     * countdown posted.
     */
    private final Runnable countdownRunnable = this::setCountdownTime;
    public int colorResend = Color.parseColor("#2F7EC3");
    public int colorCountTimer = Color.parseColor("#BBBBBB");

    public PhoneVerifyPresenter verifyPresenter;
    public Disposable disposable;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        boolean passwordOn = getIntent().getBooleanExtra("password_on", false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(passwordOn
                ? R.string.pay_password_change_title : R.string.pay_password_set_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        passwordTip = findViewById(R.id.password_tip);
        passwordInput = findViewById(R.id.password_input);
        verifyLayout = findViewById(R.id.verify_layout);
        verifyCode = findViewById(R.id.verify_code);
        verifyCountdownTime = findViewById(R.id.verify_countdown_time);
        verifyCountdownTime.setOnClickListener(v -> resendCode());
        findViewById(R.id.verify_done).setOnClickListener(v -> submit());

        User user = DataCenter.getInstance().getUser();
        phone = user.getCellphone();
        email = user.getEmail();
        // TextUtils.isEmpty treats both null and "" as no phone.
        isEmailToken = TextUtils.isEmpty(phone);
        verifyPresenter = new PhoneVerifyPresenter(this, "set_pay_password");

        passwordTip.setText(R.string.pay_password_input_tip);
        passwordInput.setOnInputFinish(this::onPinEntered);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown tick so it cannot touch the view after the screen is gone. The
        // presenter is detached and any pending submit is disposed for the same reason.
        verifyCountdownTime.removeCallbacks(countdownRunnable);
        verifyPresenter.onDetach();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * First entry, then the same PIN again; a mismatch starts over.
     */
    public final void onPinEntered(String input) {
        if (firstPin == null) {
            firstPin = input;
            passwordInput.clearText();
            passwordTip.setText(R.string.pay_password_confirm_tip);
        } else if (TextUtils.equals(firstPin, input)) {
            pin = input;
            passwordInput.setVisibility(View.GONE);
            passwordTip.setText(isEmailToken ? R.string.email_verify_code : R.string.pay_password_code_tip);
            verifyLayout.setVisibility(View.VISIBLE);
            // The first code is requested straight away, bypassing resendCode and its countdown
            // check.
            requestCode(null);
        } else {
            // Clearing firstPin makes the next full entry count as a new first entry, so both
            // entries must be repeated.
            firstPin = null;
            passwordInput.clearText();
            passwordTip.setText(R.string.pay_password_mismatch);
        }
    }

    /**
     * captcha is null on the first try. It carries the user's answer once the presenter has asked
     * for one through showCaptcha.
     */
    public final void requestCode(String captcha) {
        showProgress(getString(R.string.loading));
        if (isEmailToken) {
            verifyPresenter.getVerifyCodeFromEmail(email, captcha);
        } else {
            verifyPresenter.getVerifyCode(phone, captcha);
        }
    }

    public final void resendCode() {
        // Taps are ignored while counting. Setting 60 before the request blocks double taps while
        // it is pending. onVerifycodeSent restarts the count from 60, and an error resets it to 0.
        if (countdown == 0) {
            verifyCountdownTime.removeCallbacks(countdownRunnable);
            countdown = 60;
            requestCode(null);
        }
    }

    public final void submit() {
        // An empty field gets an inline error and no request is sent.
        if (verifyCode.length() == 0) {
            verifyCode.setError(getString(R.string.toast_input_code));
            return;
        }
        String code = verifyCode.getText().toString();
        showProgress(null);
        // Exactly one of the two code arguments is filled: the phone-code slot for phone users,
        // the e-mail slot when isEmailToken. Failures go through onError, which also dismisses the
        // progress.
        disposable = APIClient.getInstance().createService(SecurityService.class)
                .setPayPassword(pin, isEmailToken ? null : code, isEmailToken ? code : null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    Toast.makeText(this, R.string.pay_password_done, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }, e -> onError(0, e.getMessage()));
    }

    public final void setCountdownTime() {
        // Shows the current value, schedules the next tick one second later, then decrements.
        // Starting at 60, the link shows 60, 59 … 1, and the tick after "1" finds 0 and shows the
        // resend text in colorResend. Because the decrement follows the display, countdown is
        // already 0 while "1" is on screen.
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
    public void onSMSCodeCopied(String code) {
        // A copied code fills only an empty field, so it never overwrites what the user typed.
        if (verifyCode.length() == 0) {
            verifyCode.setText(code);
        }
    }

    @Override
    public void onSubmitCaptcha(String captcha) {
        requestCode(captcha);
    }

    @Override
    public void showCaptcha(String imgUrl) {
        dismissProgress();
        CaptchaFragment.newInstance(imgUrl).show(getSupportFragmentManager(), null);
        // Resetting to 0 and ticking once shows the resend link at once instead of a running
        // count.
        countdown = 0;
        setCountdownTime();
    }

    @Override
    public void onVerifycodeSent() {
        dismissProgress();
        // The gray count colour set here is switched back to colorResend only when the countdown
        // ends.
        verifyCountdownTime.setTextColor(colorCountTimer);
        countdown = 60;
        verifyCountdownTime.post(countdownRunnable);
        // listenSMSCode is inherited; codes it picks up arrive through onSMSCodeCopied.
        listenSMSCode();
    }

    @Override
    public void onVerifycodeError(String message) {
        // A failed request frees the resend link immediately.
        countdown = 0;
        setCountdownTime();
        onError(0, message);
    }

    @Override
    public void onError(int status, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
