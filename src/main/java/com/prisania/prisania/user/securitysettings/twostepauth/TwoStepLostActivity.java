/*
 * Reuses the verify screen for authenticator recovery. It hides the authenticator code fields and
 * sends a code to the phone, or to the email when no phone is set. On submit it passes the entered
 * code to findTwoStep in the matching slot. Success opens TwoStepLost1Activity and closes this
 * screen; an error shows the message as a toast.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.common.contract.PhoneVerifyPresenter;

public class TwoStepLostActivity extends TwoStepVerifyActivity {
    @Override
    public void init() {
        toolbarTitle.setText(R.string.twostep_lost_title);
        verifyDone.setText(R.string.phone_submit);

        googleAuthCode.setVisibility(View.GONE);
        googleAuthTip.setVisibility(View.GONE);
        googleAuthTitle.setVisibility(View.GONE);

        // Both presenters take this screen as their view, so recovery replies arrive in the
        // overrides below.
        twoStepPresenter = new TwoStepPresenter(this);
        verifyPresenter = new PhoneVerifyPresenter(this, "lose_tfa_token");

        // An empty or null phone selects the email path, and the label and hint are switched to
        // match.
        if (TextUtils.isEmpty(phone)) {
            phoneVerifyTitle.setText(R.string.email_verify_code);
            verifyCode.setHint(R.string.email_code_hint);
            verifyPresenter.getVerifyCodeFromEmail(email, null);
        } else {
            verifyPresenter.getVerifyCode(phone, null);
        }

        showProgress(null);
    }

    @Override
    public void doSubmit() {
        String phoneCode;
        String emailCode;
        // The same phone check as in init sends the code through the channel it came from; for
        // example, with no phone the typed code goes in as emailCode and phoneCode is null.
        if (TextUtils.isEmpty(phone)) {
            phoneCode = null;
            emailCode = verifyCode.getText().toString();
        } else {
            phoneCode = verifyCode.getText().toString();
            emailCode = null;
        }
        twoStepPresenter.findTwoStep(phoneCode, emailCode);
        // Both find callbacks dismiss this progress, so it does not stay up after either outcome.
        showProgress(null);
    }

    @Override
    public void findTwoStepSuccess() {
        dismissProgress();
        startActivity(new Intent(this, TwoStepLost1Activity.class));
        finish();
    }

    @Override
    public void findTwoStepError(String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
