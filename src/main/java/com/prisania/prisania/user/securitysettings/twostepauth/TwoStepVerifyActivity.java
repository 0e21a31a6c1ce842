/*
 * Runs the screen that binds or unbinds two-step authentication. It first requests a verification
 * code by SMS, or by email when the user has no phone number, then submits that code with a
 * six-digit authenticator code. The "bind" extra chooses the mode, the titles and the action
 * string given to the phone-verify presenter. That presenter reports back through
 * onVerifycodeSent, onVerifycodeError or showCaptcha, and a captcha answer repeats the request.
 * The shared timeCount field drives a one-second countdown that gates resending, and the two-step
 * presenter reports the final result, after which the screen closes with RESULT_OK.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.prisania.prisania.model.api.bean.TwoStepResponse;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.register.CaptchaFragment;

/**
 * Implements three callback interfaces so that both presenters and the captcha dialog report into
 * the same screen state.
 */
public class TwoStepVerifyActivity extends BaseActivity implements PhoneVerifyContract.View
        , TwoStepContract.View, CaptchaFragment.OnCaptchaListener {

    public TextView toolbarTitle;
    public TextView phoneVerifyTitle;
    public EditText verifyCode;
    public TextView verifyCountdownTime;
    public LinearLayout phoneVerifyContent;
    public TextView googleAuthTitle;
    public EditText googleAuthCode;
    public TextView googleAuthTip;
    public TextView verifyDone;
    public TextView extraTip;

    /**
     * Seconds left before a new code may be requested; setCountdownTime counts it down, and a
     * resend click is accepted only once it is below 1.
     */
    public int timeCount = 60;
    private final Runnable countdownTick = this::setCountdownTime;
    public int colorCountTimer;
    public int colorResend;

    /**
     * True to bind and false to unbind; it defaults to true when the intent carries no "bind"
     * extra.
     */
    public boolean bind;

    public TwoStepContract.Presenter twoStepPresenter;
    public PhoneVerifyContract.Presenter verifyPresenter;
    /**
     * Read once, when the activity object is built, from the user held by DataCenter; an empty
     * phone switches every code request and submission to the email path.
     */
    public String phone = DataCenter.getInstance().getUser().getCellphone();
    public String email = DataCenter.getInstance().getUser().getEmail();

    @Override
    public int getNavigationColor() {
        return this.getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_step_verify);
        ButterKnife.bind(this);

        colorCountTimer = Color.parseColor("#BBBBBB");
        colorResend = Color.parseColor("#2F7EC3");

        init();
    }

    public void init() {
        bind = getIntent().getBooleanExtra("bind", true);

        if (bind) {
            toolbarTitle.setText(R.string.google_auth_bind_text);
            googleAuthTip.setVisibility(View.GONE);
            verifyDone.setText(R.string.google_auth_bind_do);
        } else {
            toolbarTitle.setText(R.string.google_auth_unbind_text);
        }

        twoStepPresenter = new TwoStepPresenter(this);
        // The action string tells the verify presenter which operation the code is for, so it must
        // follow the mode chosen above.
        verifyPresenter = new PhoneVerifyPresenter(this, bind ? "set_tfa_token" : "unset_tfa_token");

        // Without a phone number the code field is relabelled for email before the first request
        // is sent.
        if (TextUtils.isEmpty(phone)) {
            phoneVerifyTitle.setText(R.string.email_verify_code);
            verifyCode.setHint(R.string.email_code_hint);
            // The first request carries no captcha; one is passed only after onSubmitCaptcha.
            verifyPresenter.getVerifyCodeFromEmail(email, null);
        } else {
            verifyPresenter.getVerifyCode(phone, null);
        }

        // The progress stays up until the presenter answers; onVerifycodeSent, onVerifycodeError,
        // showCaptcha and onError each dismiss it.
        showProgress(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        verifyCountdownTime.removeCallbacks(countdownTick);
        if (twoStepPresenter != null)
            twoStepPresenter.onDetach();

        if (verifyPresenter != null)
            verifyPresenter.onDetach();
    }

    @Override
    public void onSMSCodeCopied(String code) {
        // A code taken from an SMS fills the field only when it is empty, so a code the user
        // already typed is not overwritten.
        if (verifyCode.length() == 0) {
            verifyCode.setText(code);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.verify_countdown_time:
                // Clicks during the countdown are ignored. The countdown itself only restarts when
                // onVerifycodeSent arrives.
                if (timeCount < 1) {
                    timeCount = 60;
                    if (TextUtils.isEmpty(phone)) {
                        verifyPresenter.getVerifyCodeFromEmail(email, null);
                    } else {
                        verifyPresenter.getVerifyCode(phone, null);
                    }
                    showProgress(null);
                }
                break;
            case R.id.verify_done:
                doSubmit();
                break;
        }
    }

    /**
     * Shows the current count, posts itself again on the countdown view 1000 ms later and then
     * decrements. Starting from 60 it shows 60, 59 … 1, and on the 61st call, with timeCount at 0,
     * it shows the resend text in the resend colour. Called with 0 it goes straight to the resend
     * state.
     */
    public final void setCountdownTime() {
        if (timeCount > 0) {
            verifyCountdownTime.setText(String.valueOf(timeCount));
            verifyCountdownTime.postDelayed(countdownTick, 1000);
            timeCount--;
        } else {
            verifyCountdownTime.setText(R.string.transfer_code_resend);
            verifyCountdownTime.setTextColor(colorResend);
        }
    }

    public void doSubmit() {
        // Both codes must be exactly six characters long. The first field that fails gets the
        // error, and nothing is sent.
        if (verifyCode.length() != 6) {
            verifyCode.setError(getString(R.string.toast_input_code));
            return;
        }

        if (googleAuthCode.length() != 6) {
            googleAuthCode.setError(getString(R.string.toast_input_code));
            return;
        }

        String msgCode = null;
        String emailCode = null;
        // The single entered code fills either the SMS slot or the email slot, matching the
        // channel it was requested on; the other slot stays null.
        if (TextUtils.isEmpty(phone)) {
            emailCode = verifyCode.getText().toString();
        } else {
            msgCode = verifyCode.getText().toString();
        }

        if (bind)
            twoStepPresenter.bindTwoStep(googleAuthCode.getText().toString(), msgCode, emailCode);
        else
            twoStepPresenter.unbindTwoStep(googleAuthCode.getText().toString(), msgCode, emailCode);

        showProgress(null);
    }

    @Override
    public void showCaptcha(String captcha) {
        CaptchaFragment captchaFragment = CaptchaFragment.newInstance(captcha);
        captchaFragment.show(getSupportFragmentManager(), null);
        timeCount = 0;
        setCountdownTime();
        dismissProgress();
    }

    @Override
    public void onSubmitCaptcha(String code) {
        // Repeats the same code request, this time carrying the captcha answer.
        if (TextUtils.isEmpty(phone)) {
            verifyPresenter.getVerifyCodeFromEmail(email, code);
        } else {
            verifyPresenter.getVerifyCode(phone, code);
        }
        showProgress(null);
    }

    @Override
    public void onVerifycodeSent() {
        dismissProgress();
        // Restarts the countdown at 60 in the grey waiting colour. Posting the first tick runs it
        // on the view's message queue rather than inside this callback.
        timeCount = 60;
        verifyCountdownTime.setTextColor(colorCountTimer);
        verifyCountdownTime.post(countdownTick);
        dismissProgress();
        listenSMSCode();
    }

    @Override
    public void onVerifycodeError(String error) {
        // Zeroing the count before calling setCountdownTime shows the resend text at once, so the
        // user can ask again straight away.
        timeCount = 0;
        setCountdownTime();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Override
    public void bindSuccess() {
        Toast.makeText(this, R.string.google_auth_bind_success, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void bindError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Override
    public void unbindSuccess() {
        Toast.makeText(this, R.string.google_auth_unbind_success, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void unbindError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Override
    public void onError(int i, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Override
    public void findTwoStepSuccess() {

    }

    @Override
    public void showTwoStepBindInfo(TwoStepResponse twoStepResponse) {

    }

    @Override
    public void findTwoStepError(String error) {

    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }
}
