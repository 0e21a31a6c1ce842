/*
 * Runs the verification step of a payment. onCreate first calls initView, which subclasses
 * override, to read the payment and build both presenters. It then uses the factors list to choose
 * whether to request an SMS code, an email code or neither. PhoneVerifyPresenter answers in one of
 * two ways: it may ask for a captcha, whose answer requests the code again, or it starts a
 * 60-second countdown that a single Runnable re-posts every second. Submitting sends the typed
 * code as the SMS or email token according to isEmailToken, together with the authenticator code.
 * The outcome is posted as a PayEvent: 0 on success, -1 on failure.
 */
package com.prisania.prisania.chat.transfer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.prisania.prisania.model.api.bean.TransferInfo;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.PayEvent;
import com.prisania.prisania.user.register.CaptchaFragment;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Verifies a transfer with an SMS or email code and, when the factors ask for it, an
 * authenticator code, then sends it. The screen shows target, amount and coin. Subclasses reuse
 * the screen for other payments by overriding initView (read their extras, build verifyPresenter)
 * and doSubmit (send their request).
 */
public class TransferVerifyActivity extends BaseActivity
        implements PhoneVerifyContract.View, CaptchaFragment.OnCaptchaListener, TransferContract.View {

    public TextView toolbarTitle;
    public TextView transferTarget;
    public TextView transferCount;
    public TextView transferCoinName;
    public EditText verifyCode;
    public TextView verifyCountdownTime;
    public TextView phoneVerifyTitle;
    public LinearLayout phoneVerifyContent;
    public TextView googleAuthTitle;
    public EditText googleAuthCode;
    public TextView googleAuthTip;
    public TextView verifyDone;
    public TextView fingerprintTip;

    /**
     * Built by initView. Its key names the payment, and subclasses build their own for other kinds
     * of payment.
     */
    public PhoneVerifyPresenter verifyPresenter;
    public TransferContract.Presenter transferPresenter;

    public User user;
    public String target;
    public String coinName;
    public String coinCount;
    public String remark;
    public boolean showSuccessView;
    /**
     * Names of the verification factors this payment needs. A null list from the intent becomes an
     * empty list in onCreate.
     */
    public ArrayList<String> factors;
    /**
     * Decided once in onCreate. It controls which token the typed code fills in doSubmit and where
     * a resend or captcha answer is sent.
     */
    public boolean isEmailToken;

    public String phone;
    public String email;
    /**
     * Seconds left before a resend is allowed. At 0 the label offers a resend and a tap on it is
     * accepted.
     */
    public int countdown;
    public int colorResend, colorCountTimer;
    /**
     * A single instance is kept so that removeCallbacks can cancel exactly the pending tick, both
     * on resend and in onDestroy.
     */
    private final Runnable countdownRunnable = this::setCountdownTime;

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
        setContentView(R.layout.activity_transfer_verify);
        ButterKnife.bind(this);

        // Must run first, because it sets factors and verifyPresenter, which the rest of onCreate
        // uses.
        initView();

        // Both of these dereference DataCenter's user, so a user must be loaded before this screen
        // opens.
        phone = DataCenter.getInstance().getUser().getCellphone();
        email = DataCenter.getInstance().getUser().getEmail();
        colorCountTimer = Color.parseColor("#BBBBBB");
        colorResend = Color.parseColor("#2F7EC3");
        // An empty list hides the code section here and the authenticator section below, which
        // leaves only the submit button.
        if (factors == null) {
            factors = new ArrayList<>();
        }
        // SMS wins over email when both are listed; with neither, only the authenticator code is
        // asked for.
        if (factors.contains("factor_sms_token") || factors.contains("factor_fingerprint_or_sms_token")) {
            isEmailToken = false;
            verifyPresenter.getVerifyCode(phone, null);
            // The progress dialog is dismissed by onVerifycodeSent, onVerifycodeError, showCaptcha
            // or onError, whichever the presenter calls.
            showProgress(getString(R.string.loading));
        } else if (factors.contains("factor_email_token") || factors.contains("factor_fingerprint_or_email_token")) {
            isEmailToken = true;
            phoneVerifyTitle.setText(R.string.email_verify_code);
            verifyCode.setHint(R.string.email_code_hint);
            verifyPresenter.getVerifyCodeFromEmail(email, null);
            showProgress(getString(R.string.loading));
        } else {
            phoneVerifyTitle.setVisibility(View.GONE);
            phoneVerifyContent.setVisibility(View.GONE);
        }
        // The fingerprint tip is hidden whatever the factors say, and doSubmit never sends
        // fingerprint data.
        fingerprintTip.setVisibility(View.GONE);
        if (!factors.contains("factor_google_2factor")) {
            googleAuthTitle.setVisibility(View.GONE);
            googleAuthCode.setVisibility(View.GONE);
            googleAuthTip.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the transfer started by TransferActivity: extras "user", "coin_name", "coin_count",
     * "remark", "success_view" and "factors".
     */
    public void initView() {
        Intent intent = getIntent();
        user = intent.getParcelableExtra("user");
        coinName = intent.getStringExtra("coin_name");
        coinCount = intent.getStringExtra("coin_count");
        remark = intent.getStringExtra("remark");
        showSuccessView = intent.getBooleanExtra("success_view", false);
        factors = intent.getStringArrayListExtra("factors");
        // The "user" extra is required, since its id becomes the transfer target.
        target = user.getUser_id();

        toolbarTitle.setText(R.string.transfer_verify_title);
        transferTarget.setText(getString(R.string.transfering_to_user, user.getDisplayName()));
        // Locale.ROOT makes the upper-casing independent of the device language.
        transferCoinName.setText(coinName.toUpperCase(Locale.ROOT));
        transferCount.setText(coinCount);

        // The key is built from target, coin and amount. For target "u1", coin "btc" and amount
        // "0.5" it is "payment.transfer_u1_btc_0.5".
        verifyPresenter = new PhoneVerifyPresenter(this,
                String.format("payment.transfer_%s_%s_%s", target, coinName, coinCount));
        transferPresenter = new TransferPresenter(this);
    }

    public void doSubmit() {
        // Exactly one of the two tokens carries the typed code; the other stays null.
        String smsToken = null;
        String emailToken = null;
        if (isEmailToken) {
            emailToken = verifyCode.getText().toString();
        } else {
            smsToken = verifyCode.getText().toString();
        }
        showProgress(null);
        // The last three nulls are the fingerprint nonce, the fingerprint and the pay-password
        // signature, none of which this screen supplies. The authenticator field's text is sent
        // even when its section is hidden.
        transferPresenter.doTransfer(target, coinCount, coinName, remark, smsToken, emailToken,
                googleAuthCode.getText().toString(), null, null, null);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.verify_countdown_time:
                // Resend only once the countdown has run out.
                if (countdown == 0) {
                    // Drops any queued tick before a new countdown can start.
                    verifyCountdownTime.removeCallbacks(countdownRunnable);
                    // Set before the request so that further taps are ignored while it is pending.
                    // onVerifycodeSent sets 60 again and starts the ticks, and onVerifycodeError
                    // resets it to 0.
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
        verifyCountdownTime.removeCallbacks(countdownRunnable);
        if (verifyPresenter != null) {
            verifyPresenter.onDetach();
        }
        if (transferPresenter != null) {
            transferPresenter.onDetach();
        }
    }

    @Override
    public void onSMSCodeCopied(String code) {
        // A code picked up from an SMS never overwrites what the user has already typed.
        if (verifyCode.length() == 0) {
            verifyCode.setText(code);
        }
    }

    /**
     * Shows the remaining seconds once a second; at 0 the label turns into resend.
     */
    public final void setCountdownTime() {
        // With countdown at 60 the label reads 60, then 59, and so on, one step per second. After
        // the tick that shows 1, the next call finds 0 and shows the resend text. The decrement
        // comes after postDelayed, but the posted Runnable only runs a second later, so it sees
        // the new value.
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
        if (isEmailToken) {
            verifyPresenter.getVerifyCodeFromEmail(email, captcha);
        } else {
            verifyPresenter.getVerifyCode(phone, captcha);
        }
        showProgress(getString(R.string.loading));
    }

    @Override
    public void showCaptcha(String imgUrl) {
        dismissProgress();
        CaptchaFragment.newInstance(imgUrl).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onVerifycodeSent() {
        dismissProgress();
        // Grey while counting down; setCountdownTime switches to the resend colour when it reaches
        // 0.
        verifyCountdownTime.setTextColor(colorCountTimer);
        countdown = 60;
        verifyCountdownTime.post(countdownRunnable);
        listenSMSCode();
    }

    @Override
    public void onVerifycodeError(String message) {
        // Setting 0 and calling setCountdownTime straight away turns the label into a resend link,
        // so the user can try again at once.
        countdown = 0;
        setCountdownTime();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Override
    public void onError(int status, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTransferSuccess(TransferInfo transferInfo) {
        Toast.makeText(this, R.string.transfer_success, Toast.LENGTH_SHORT).show();
        // 0 tells listeners that the payment went through; onTransferError posts -1.
        EventBus.getDefault().post(new PayEvent(0));
        // finish comes before startActivity, and the success screen is still started from the
        // finishing activity.
        setResult(RESULT_OK);
        finish();
        if (showSuccessView && transferInfo != null) {
            Intent intent = new Intent(this, TransferInfoActivity.class);
            intent.putExtra("user", user);
            // stripTrailingZeros then toPlainString turns 1.500 into "1.5", and turns 100 into
            // "100" rather than "1E+2".
            intent.putExtra("coin_count", transferInfo.getAmount().stripTrailingZeros().toPlainString());
            intent.putExtra("coin_name", transferInfo.getCoin());
            intent.putExtra("type", "wallet_user");
            startActivity(intent);
        }
    }

    @Override
    public void onTransferError(String message) {
        // The screen stays open so the user can correct a code and submit again.
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PayEvent(-1));
    }
}
