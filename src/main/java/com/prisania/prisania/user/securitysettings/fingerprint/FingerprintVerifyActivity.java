/*
 * Enables fingerprint login in two stages. The user first enters a 6-digit code sent by SMS, or by
 * email when the account has no phone, and then scans a fingerprint. On the done click a new
 * keystore pair is created under the user id, and a FingerprintAuthDialog signs a random nonce.
 * The public key, nonce, signature and code then go to enableFingerprint, and onEnabled finishes
 * with RESULT_OK. countdown throttles resending the code, and loading decides whether closing the
 * dialog also hides the progress indicator.
 */
package com.prisania.prisania.user.securitysettings.fingerprint;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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
import com.prisania.prisania.model.api.bean.AuthState;
import com.prisania.prisania.model.api.bean.IdentityState;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.register.CaptchaFragment;
import com.prisania.prisania.user.securitysettings.SecurityContract;
import com.prisania.prisania.user.securitysettings.SecurityPresenter;

import java.security.SecureRandom;

public class FingerprintVerifyActivity extends BaseActivity implements PhoneVerifyContract.View, CaptchaFragment
        .OnCaptchaListener, SecurityContract.View {

    public TextView toolbarTitle;
    public TextView phoneVerifyTitle;
    public EditText verifyCode;
    public TextView verifyCountdownTime;
    public LinearLayout phoneVerifyContent;
    public TextView googleAuthTitle;
    public EditText googleAuthCode;
    public TextView googleAuthTip;
    public TextView verifyDone;

    public int colorCountTimer;
    public int colorResend;
    /**
     * Both presenters take this activity as their view and are detached in onDestroy.
     */
    public PhoneVerifyContract.Presenter verifyPresenter = new PhoneVerifyPresenter(this,
            "set_fingerprint");
    public SecurityContract.Presenter presenter = new SecurityPresenter(this);

    /**
     * Read once at construction; an empty phone selects the email path in every method below.
     */
    public String phone = DataCenter.getInstance().getUser().getCellphone();
    public String email = DataCenter.getInstance().getUser().getEmail();

    @Override
    public int getNavigationColor() {
        return this.getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_verify);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.fingerprint_title_enable);
        verifyDone.setText(R.string.fingerprint_confirm_enable);
        googleAuthCode.setVisibility(View.GONE);
        googleAuthTitle.setVisibility(View.GONE);
        googleAuthTip.setVisibility(View.GONE);
        // Parsed once: the first color is for the running countdown, the second for the resend
        // prompt.
        colorCountTimer = Color.parseColor("#BBBBBB");
        colorResend = Color.parseColor("#2F7EC3");

        // A code is requested as soon as the screen opens, without a captcha. If one is demanded,
        // showCaptcha runs and onSubmitCaptcha repeats the request with the answer.
        if (TextUtils.isEmpty(phone)) {
            phoneVerifyTitle.setText(R.string.email_verify_code);
            verifyCode.setHint(R.string.email_code_hint);
            verifyPresenter.getVerifyCodeFromEmail(email, null);
        } else {
            verifyPresenter.getVerifyCode(phone, null);
        }

        // The progress stays until onVerifycodeSent, onVerifycodeError, onError or showCaptcha
        // hides it.
        showProgress(null);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                this.finish();
                break;
            case R.id.verify_countdown_time:
                // Resending is allowed only after countdown reaches 0. Setting it back to 60 first
                // blocks a second tap while this request is in flight.
                if (countdown == 0) {
                    verifyCountdownTime.removeCallbacks(countdownRunnable);
                    countdown = 60;
                    if (TextUtils.isEmpty(phone)) {
                        verifyPresenter.getVerifyCodeFromEmail(email, null);
                    } else {
                        verifyPresenter.getVerifyCode(phone, null);
                    }
                    showProgress(getString(R.string.loading));
                }
                break;
            case R.id.verify_done: {
                // Input of any length other than 6 is ignored without a message.
                if (verifyCode.length() != 6)
                    return;
                showProgress(null);
                // With loading false, closing the dialog without a signature also hides the
                // progress; it becomes true only once the enable request is sent.
                loading = false;
                // The nonce is the decimal text of a random long, for example -42 becomes "-42".
                // The helper signs the bytes of that text and the same text is sent, so the two
                // can be matched.
                String nonce = String.valueOf(new SecureRandom().nextLong());
                FingerprintHelper helper = new FingerprintHelper(this, DataCenter.getInstance().getUser().getUser_id(),
                        nonce.getBytes());
                // Any earlier key under the user id is removed before the new pair is created, so
                // the signature and the public key sent come from this new pair.
                helper.deleteKey();
                helper.createKey();

                FingerprintAuthDialog authDialog = new FingerprintAuthDialog();
                authDialog.setEnableFingerprintDialog(true);
                authDialog.setFingerprintHelper(helper);
                authDialog.setResult(new FingerprintAuthDialog.OnFingerprintResult() {
                    @Override
                    public void onAuthenticated(byte[] signature) {
                        // Only one of the two codes is set, matching the channel the code was sent
                        // through. The key's encoded bytes and the signature are then sent as
                        // Base64 without line breaks.
                        String cellphoneCode = null;
                        String emailCode = null;
                        if (TextUtils.isEmpty(phone)) {
                            emailCode = verifyCode.getText().toString();
                        } else {
                            cellphoneCode = verifyCode.getText().toString();
                        }
                        // enable fingerprint
                        presenter.enableFingerprint(Base64.encodeToString(helper.getPublicKey().getEncoded(),
                                Base64.NO_WRAP), nonce, Base64.encodeToString(signature, Base64.NO_WRAP),
                                cellphoneCode, emailCode);
                        // Set after the request, so the dialog's dismiss listener leaves the
                        // progress up until onEnabled or onError.
                        loading = true;
                        showProgress(null);

                    }

                    @Override
                    public void tryVerifyCode() {
                        // Choosing the code path here closes the whole screen without RESULT_OK.
                        FingerprintVerifyActivity.this.finish();
                    }
                });

                authDialog.setDismissListener((dialog) -> {
                    if (!loading)
                        dismissProgress();
                });
                authDialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaching both presenters stops them calling back into a destroyed activity.
        super.onDestroy();
        verifyCountdownTime.removeCallbacks(countdownRunnable);
        verifyPresenter.onDetach();
        presenter.onDetach();
    }

    @Override
    public void onAuthInfo(IdentityState identityState) {
    }

    @Override
    public void onSMSCodeCopied(String code) {
        verifyCode.setText(code);
    }

    @Override
    public void onAuthFactorInfo(AuthState authState) {
    }

    public boolean loading;

    @Override
    public void onEnabled() {
        // RESULT_OK tells the caller that enabling succeeded.
        Toast.makeText(FingerprintVerifyActivity.this, R.string.fingerprint_enable_success, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDisabled() {
    }


    @Override
    public void showCaptcha(String image) {
        // The captcha replaces the progress indicator; onSubmitCaptcha shows it again when the
        // answer is sent.
        CaptchaFragment fragment = CaptchaFragment.newInstance(image);
        fragment.show(getSupportFragmentManager(), null);
        countdown = 0;
        setCountdownTime();
        dismissProgress();
    }

    @Override
    public void onSubmitCaptcha(String code) {
        if (TextUtils.isEmpty(phone)) {
            verifyPresenter.getVerifyCodeFromEmail(email, code);
        } else {
            verifyPresenter.getVerifyCode(phone, code);
        }

        showProgress(null);
    }

    public int countdown = 60;
    private final Runnable countdownRunnable = this::setCountdownTime;

    @Override
    public void onVerifycodeSent() {
        dismissProgress();
        countdown = 60;
        verifyCountdownTime.setTextColor(colorCountTimer);
        // post starts the tick on the next loop. Each tick shows the current value, reposts itself
        // one second later, then decrements. Starting from 60 it shows 60 down to 1, and the 61st
        // tick finds 0 and shows the resend prompt.
        verifyCountdownTime.post(countdownRunnable);
        listenSMSCode();
    }

    public final void setCountdownTime() {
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
    public void onVerifycodeError(String msg) {
        dismissProgress();
        // Forcing 0 and ticking at once shows the resend prompt right away, so the user can retry.
        countdown = 0;
        setCountdownTime();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int code, String msg) {
        dismissProgress();
        Toast.makeText(FingerprintVerifyActivity.this, msg, Toast.LENGTH_SHORT).show();
    }
}
