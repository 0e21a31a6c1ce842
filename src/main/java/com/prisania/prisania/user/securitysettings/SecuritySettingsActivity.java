/*
 * Shows the user's security settings (email, Google authenticator, fingerprint, pay password and
 * identity verification) and routes taps to the screens that change them. On create it asks the
 * presenter for identity and factor state and shows a progress indicator; the callbacks fill the
 * status views and cache the state in fields. A tap that arrives before the state it needs has
 * loaded retries the fetch instead of opening a screen. Results from child screens patch the
 * cached factor state, and onResume repaints from that cache, since Android delivers
 * onActivityResult before onResume.
 */
package com.prisania.prisania.user.securitysettings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.AuthState;
import com.prisania.prisania.model.api.bean.IdentityState;
import com.prisania.prisania.model.api.service.SecurityService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.UserClient;
import com.prisania.prisania.user.securitysettings.email.EmailSetActivity;
import com.prisania.prisania.user.securitysettings.email.EmailSuccessActivity;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintHelper;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintVerifyActivity;
import com.prisania.prisania.user.securitysettings.kyc.KYCActivity;
import com.prisania.prisania.user.securitysettings.kyc.KYCSuccessActivity;
import com.prisania.prisania.user.securitysettings.kyc.KYCingActivity;
import com.prisania.prisania.user.securitysettings.password.PayPasswordActivity;
import com.prisania.prisania.user.securitysettings.twostepauth.TwoStepActivity;
import com.prisania.prisania.user.securitysettings.twostepauth.TwoStepBindedActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SecuritySettingsActivity extends BaseActivity implements SecurityContract.View {

    public TextView toolbarTitle;
    public TextView googleAuthState;
    public Switch fingerprintAuthState;
    public TextView kycAuthState;
    public TextView emailAuthState;
    public RelativeLayout fingerprintAuth;
    public TextView passwordAuthState;

    /**
     * Built in onCreate for the current user; checked both to hide the fingerprint row and, on
     * each factor refresh, to decide whether fingerprint sign-in can stay on.
     */
    public FingerprintHelper helper;

    public SecurityContract.Presenter presenter;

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
        setContentView(R.layout.activity_security_settings);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.me_transaction);

        helper = new FingerprintHelper(SecuritySettingsActivity.this, DataCenter.getInstance().getUser().getUser_id(), "abc".getBytes());
        // Without usable fingerprint hardware the row is hidden, though the switch state is still
        // set later.
        if (!helper.isFingerprintAuthAvailable()) {
            fingerprintAuth.setVisibility(View.GONE);
        }

        // The presenter must exist before the two fetches; both run in parallel, and the first
        // answer to arrive dismisses the progress shown below.
        presenter = new SecurityPresenter(this);
        presenter.getAuthInfo();
        presenter.getAuthFactorInfo();
        showProgress(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the cached state so that changes made in onActivityResult show up; skipped
        // until the first fetch has returned.
        if (null != factorState) {
            onAuthFactorInfo(factorState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the view stops presenter results from reaching this finished screen.
        presenter.onDetach();
    }

    /**
     * Null until onAuthInfo runs; the KYC tap treats null as not yet loaded.
     */
    public IdentityState identityState;
    public AuthState factorState;
    /**
     * Set once factor state has arrived; the email, fingerprint, password and Google taps test
     * this flag rather than factorState.
     */
    public boolean loaded = false;
    @Override
    public void onAuthFactorInfo(AuthState factorState) {
        dismissProgress();

        loaded = true;
        this.factorState = factorState;
        if (factorState.isEmail()) {

            String email = DataCenter.getInstance().getUser().getEmail();
            // The email factor is on but the cached user may lack the address. The address is then
            // fetched from the network, stored in DataCenter and shown if this screen still
            // exists. A failed fetch leaves the text unchanged.
            if (TextUtils.isEmpty(email)) {
                UserClient.getInstance().getUserFromNet(DataCenter.getInstance().getUser().getUser_id())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(user -> {
                            DataCenter.getInstance().updateUserEmail(user.getEmail());
                            // The reply can arrive after the activity has been destroyed, so the
                            // view is updated only while it still exists.
                            if (!SecuritySettingsActivity.this.isDestroyed()) {
                                emailAuthState.setText(user.getEmail());
                            }
                        }, throwable -> {

                        });
            } else {
                emailAuthState.setText(DataCenter.getInstance().getUser().getEmail());
            }
        } else {
            emailAuthState.setText(R.string.email_unset_text);
        }

        if (factorState.isTfa()) {
            googleAuthState.setTextColor(Color.parseColor("#02C06E"));
            googleAuthState.setText(R.string.google_auth_state_binded);
        } else {
            googleAuthState.setTextColor(Color.parseColor("#999999"));
            googleAuthState.setText(R.string.google_auth_state_unbind);
        }

        // If this device cannot use fingerprint or has no stored public key, fingerprint sign-in
        // is treated as off. The cached flag is cleared and the server is told to disable it for
        // this device UUID, with the reply ignored. Because this runs on every refresh, including
        // from onResume, the request is sent each time.
        if (!helper.isFingerprintAuthAvailable() || null == helper.getPublicKey()) {
            factorState.setFingerprint(false);
            SecurityService service = APIClient.getInstance().createService(SecurityService.class);
            service.disableFingerprint(PrisaniaApplication.getDeviceUuid())
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(base -> {

                    }, throwable -> {
                    });
        }

        // The switch is set from the cached flag, so a switch flipped by a tap is set back to the
        // stored state on the next refresh.
        if (factorState.isFingerprint()) {
            fingerprintAuthState.setChecked(true);
        } else {
            fingerprintAuthState.setChecked(false);
        }

        // Pay password auth
        if (factorState.isPay_password()) {
            passwordAuthState.setTextColor(Color.parseColor("#02C06E"));
            passwordAuthState.setText(getString(R.string.had_set));
        } else {
            passwordAuthState.setTextColor(Color.parseColor("#999999"));
            passwordAuthState.setText(getString(R.string.email_unset_text));
        }
    }

    @Override
    public void onAuthInfo(IdentityState identityState) {
        dismissProgress();

        this.identityState = identityState;

        // State codes: "1" done, "2" rejected, "0" under review, and anything else, including
        // null, not started.
        if (TextUtils.equals(identityState.getState(), "1")) { // 已完成
            kycAuthState.setText(R.string.kyc_state_success);
            kycAuthState.setTextColor(Color.parseColor("#02C06E"));
        } else if (TextUtils.equals(identityState.getState(), "2")) {
            kycAuthState.setText(R.string.kyc_state_fail);
            kycAuthState.setTextColor(getResources().getColor(R.color.warning_color));
        } else if (TextUtils.equals(identityState.getState(), "0")) {
            kycAuthState.setText(R.string.kyc_state_processing);
            kycAuthState.setTextColor(Color.parseColor("#02C06E"));
        } else {
            kycAuthState.setText(R.string.kyc_state_un);
            kycAuthState.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public void onEnabled() {

    }

    @Override
    public void onDisabled() {
        dismissProgress();
        // Reached only after a tap made while factor state was loaded, so factorState is not null
        // here.
        factorState.setFingerprint(false);
        fingerprintAuthState.setChecked(false);
    }

    @Override
    public void onError(int code, String msg) {
        dismissProgress();
        Toast.makeText(SecuritySettingsActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.email_auth:
                // Before the first factor result, a tap refetches and shows progress instead of
                // opening a screen; the user must tap again once the state loads.
                if (!loaded) {
                    presenter.getAuthFactorInfo();
                    showProgress(null);
                    return;
                }

                if (factorState.isEmail()) {
                    startActivity(new Intent(this, EmailSuccessActivity.class));
                } else {
                    Intent intent = new Intent(this, EmailSetActivity.class);
                    // The email setup screen is told whether Google authenticator is bound.
                    intent.putExtra("google_auth", factorState.isTfa());
                    startActivityForResult(intent, 4);
                }
                break;
            case R.id.fingerprint_auth_state:

                if (!loaded) {
                    presenter.getAuthFactorInfo();
                    showProgress(null);
                    return;
                }

                // Turning the switch off goes straight to the server through the presenter.
                // Turning it on first opens the verification screen, and request code 2 marks
                // fingerprint sign-in enabled on success.
                if (factorState.isFingerprint()) {
                    presenter.disableFingerprint();
                    showProgress(null);
                } else {
                    startActivityForResult(new Intent(this, FingerprintVerifyActivity.class), 2);
                }
                break;
            case R.id.password_auth:

                if (!loaded) {
                    presenter.getAuthFactorInfo();
                    showProgress(null);
                    return;
                }

                Intent intent = new Intent(this, PayPasswordActivity.class);
                intent.putExtra("password_on", factorState.isPay_password());
                startActivityForResult(intent, 5);
                break;
            case R.id.kyc_auth:

                // KYC depends on identity state, not on the loaded flag, so a tap refetches
                // identity state instead.
                if (null == identityState) {
                    presenter.getAuthInfo();
                    showProgress(null);
                    return;
                }

                if (TextUtils.equals(identityState.getState(), "1")) { // 已完成
                    Intent kycSuccessIntent = new Intent(this, KYCSuccessActivity.class);
                    kycSuccessIntent.putExtra("identity_state", identityState);
                    startActivity(kycSuccessIntent);
                } else if (TextUtils.equals(identityState.getState(), "2")) {//驳回
                    // A rejected application reopens the form with the previous data and a reject
                    // flag.
                    Intent rejectIntent = new Intent(this, KYCActivity.class);
                    rejectIntent.putExtra("identity_state", identityState);
                    rejectIntent.putExtra("reject", true);
                    startActivityForResult(rejectIntent, 3);
                } else if (TextUtils.equals(identityState.getState(), "0")) {//审核中
                    startActivity(new Intent(this, KYCingActivity.class));
                } else {
                    startActivityForResult(new Intent(this, KYCActivity.class), 3);
                }
                break;
            case R.id.google_auth:

                if (!loaded) {
                    presenter.getAuthFactorInfo();
                    showProgress(null);
                    return;
                }

                if (factorState.isTfa()) {
                    Intent googleIntent = new Intent(this, TwoStepBindedActivity.class);
                    googleIntent.putExtra("email_enabled", factorState.isEmail());
                    startActivityForResult(googleIntent, 0);
                } else {
                    startActivityForResult(new Intent(this, TwoStepActivity.class), 1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results change state, and only once factor state exists. Codes: 0
        // unbinds Google authenticator, 1 binds it, 2 enables fingerprint, 3 returns from KYC, 4
        // returns from email with no change here, 5 sets the pay password. The views are repainted
        // by onResume, which follows.
        if (RESULT_OK == resultCode && null != factorState) {
            if (0 == requestCode) {
                // 关闭二步验证
                factorState.setTfa(false);
            } else if (1 == requestCode) {
                // 开启二步验证
                factorState.setTfa(true);
            } else if (2 == requestCode) {
                // 指纹加密设置完成
                factorState.setFingerprint(true);
            } else if (3 == requestCode) { // KYC

                // The KYC screen returns its new identity state in the "result" extra; when
                // present it is shown at once through onAuthInfo.
                IdentityState identityState = data.getParcelableExtra("result");
                if (null != identityState) {
                    onAuthInfo(identityState);
                }

            } else if (4 == requestCode) {
                // do nothing
            } else if (5 == requestCode) {
                factorState.setPay_password(true);
            }
        }
    }
}
