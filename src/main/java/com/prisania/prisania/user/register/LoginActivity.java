package com.prisania.prisania.user.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.PhoneVerifyContract;
import com.prisania.prisania.common.contract.PhoneVerifyPresenter;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.event.LoginEvent;
import com.prisania.prisania.user.profile.NameActivity;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in and sign-up in one: the user enters a phone number (zone + number) or an e-mail
 * address, gets a code and enters it in CodeFragment. A known user goes on to the main screen; a
 * new one first sets a name (NameActivity) and may then join circles (CircleRecommendActivity).
 */
public class LoginActivity extends BaseActivity implements CodeFragment.OnSubmitCodeListener,
        PhoneVerifyContract.View, RegisterContract.View {

    public static final int REQUEST_NAME = 1;

    public View form;
    public EditText zoneInput;
    public EditText phoneInput;
    public EditText emailInput;
    public TextView switchView;
    public TextView submit;
    public ProgressBar progress;

    public PhoneVerifyContract.Presenter verifyPresenter = new PhoneVerifyPresenter(this, "login");
    public RegisterContract.Presenter presenter = new RegisterPresenter(this);
    public CodeFragment codeFragment;

    /**
     * What the code was last requested for; the code fragment and the login use the same values.
     */
    public boolean useEmail;
    public String zone;
    public String phone;
    public String email;

    @Override
    public int getNavigationColor() {
        return ContextCompat.getColor(this, R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        form = findViewById(R.id.login_form);
        zoneInput = findViewById(R.id.login_zone);
        phoneInput = findViewById(R.id.login_phone);
        emailInput = findViewById(R.id.login_email);
        switchView = findViewById(R.id.login_switch);
        submit = findViewById(R.id.login_submit);
        progress = findViewById(R.id.login_progress);

        switchView.setOnClickListener(v -> setUseEmail(!useEmail));
        submit.setOnClickListener(v -> onSubmitClicked());
        // The form shows again when the user backs out of the code step.
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                form.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));
        setUseEmail(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        verifyPresenter.onDetach();
        presenter.onDetach();
    }

    public final void setUseEmail(boolean useEmail) {
        this.useEmail = useEmail;
        zoneInput.setVisibility(useEmail ? View.GONE : View.VISIBLE);
        phoneInput.setVisibility(useEmail ? View.GONE : View.VISIBLE);
        emailInput.setVisibility(useEmail ? View.VISIBLE : View.GONE);
        switchView.setText(useEmail ? R.string.sign_in_use_phone : R.string.sign_in_use_email);
    }

    /**
     * Checks the entry locally, then asks for a code; a zone is sent with its leading "+".
     */
    public final void onSubmitClicked() {
        if (useEmail) {
            String input = emailInput.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
                emailInput.setError(getString(R.string.sign_in_email_invalid));
                return;
            }
            email = input;
        } else {
            String zoneText = zoneInput.getText().toString().replaceAll("[\\s+]", "");
            String number = phoneInput.getText().toString().replaceAll("[\\s-]", "");
            if (!TextUtils.isDigitsOnly(zoneText) || zoneText.isEmpty()) {
                zoneInput.setError(getString(R.string.sign_in_zone_invalid));
                return;
            }
            if (!TextUtils.isDigitsOnly(number) || number.isEmpty()) {
                phoneInput.setError(getString(R.string.sign_in_phone_invalid));
                return;
            }
            zone = "+" + zoneText;
            phone = number;
        }
        requestCode(null);
    }

    public final void requestCode(String captcha) {
        submit.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        if (useEmail) {
            verifyPresenter.getVerifyCodeFromEmail(email, captcha);
        } else {
            verifyPresenter.getVerifyCode(zone + phone, captcha);
        }
    }

    public final void dismissCodeProgress() {
        submit.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * The code step; CodeFragment reads email, or phone, zone and iso (the region that formats
     * the number) from its arguments.
     */
    public final void showCodeFragment() {
        Bundle args = new Bundle();
        if (useEmail) {
            args.putString("email", email);
        } else {
            args.putString("phone", phone);
            args.putString("zone", zone);
            args.putString("iso", Locale.getDefault().getCountry());
        }
        codeFragment = new CodeFragment();
        codeFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_container, codeFragment)
                .addToBackStack(null)
                .commit();
        listenSMSCode();
    }

    @Override
    public void onSMSCodeCopied(String code) {
        if (codeFragment != null && codeFragment.isVisible()) {
            codeFragment.pasteSMSCode(code);
        }
    }

    @Override
    public void onSubmitCode(String code) {
        presenter.login(useEmail ? null : zone + phone, useEmail ? email : null, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NameActivity has stored the name in DataCenter; the user now counts as signed in.
        if (requestCode == REQUEST_NAME && resultCode == Activity.RESULT_OK) {
            gotoCircleRecommend();
        }
    }

    //----------------Presenter----------------

    @Override
    public void onVerifycodeSent() {
        dismissCodeProgress();
        if (codeFragment == null || !codeFragment.isAdded()) {
            showCodeFragment();
        }
    }

    @Override
    public void onVerifycodeError(String message) {
        dismissCodeProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The captcha's own listener is set here; this activity is no OnCaptchaListener, so the one
     * CodeFragment sets on its captcha stays in force.
     */
    @Override
    public void showCaptcha(String imgUrl) {
        dismissCodeProgress();
        CaptchaFragment captchaFragment = CaptchaFragment.newInstance(imgUrl);
        captchaFragment.setListener(this::requestCode);
        captchaFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onError(int status, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProcessStart() {
        if (codeFragment != null && codeFragment.isAdded()) codeFragment.showProcess();
    }

    @Override
    public void onProcessEnd() {
        if (codeFragment != null && codeFragment.isAdded()) codeFragment.dismissProcess();
    }

    @Override
    public void onProcessAvatarStart() {
    }

    @Override
    public void onProcessAvatarEnd() {
    }

    @Override
    public void gotoSetUserInfo() {
        startActivityForResult(new Intent(this, NameActivity.class), REQUEST_NAME);
    }

    @Override
    public void gotoCircleRecommend() {
        startActivity(new Intent(this, CircleRecommendActivity.class));
        finish();
    }

    /**
     * As CircleRecommendActivity does: the sticky LoginEvent tells the waiting splash screen that
     * the sign-in is done.
     */
    @Override
    public void gotoMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        EventBus.getDefault().postSticky(new LoginEvent());
    }

    @Override
    public void showCircleRecommendList(List<Circle> recommendList) {
    }

    @Override
    public void onJoinedCircles() {
    }
}
