/*
 * Requests a verification code for a phone number or an email, running captcha steps first. With
 * no captcha answer, it obtains a reCAPTCHA token when Google Play services are available, then
 * asks the server whether an image captcha is needed. If one is, it stores the question and shows
 * the image, and the caller later returns with the answer, which goes straight to the signed code
 * request. The question and token stay in fields and are added to every later request from this
 * presenter.
 */
package com.prisania.prisania.common.contract;

import android.text.TextUtils;
import android.util.Log;

import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.util.SignatureUtils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.Task;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class PhoneVerifyPresenter implements PhoneVerifyContract.Presenter {
    public String question;
    public String useFor;
    public UserService userService;
    public String userResponseToken = null;
    public PhoneVerifyContract.View view;

    public PhoneVerifyPresenter(PhoneVerifyContract.View view, String useFor) {
        this.view = view;
        this.useFor = useFor;
        this.userService = APIClient.getInstance().createService(UserService.class);
    }

    public void getVerifyCode(String cellphone, String captcha_answer) {
        if (captcha_answer == null) {
            // 0 is ConnectionResult.SUCCESS; without usable Play services the reCAPTCHA step is
            // skipped and only the server captcha check runs.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PrisaniaApplication.getContext()) == 0) {
                reCAPTCHA(cellphone, null);
            } else {
                checkIfNeedCaptcha(cellphone, null);
            }
        } else {
            // A non-null answer means the image captcha was already shown, so the checks are
            // bypassed and the answer is sent with the stored question.
            getVerifyCode(cellphone, null, captcha_answer);
        }
    }

    /**
     * For login the check sends cellphone and email with a null third argument; for any other
     * use_for it sends only the cellphone with "1", so an email is not passed then.
     */
    public final void checkIfNeedCaptcha(String cellphone, String email) {
        (TextUtils.equals(this.useFor, "login") ? this.userService.checkIfNeedCaptcha(cellphone, email, null) : this.userService.checkIfNeedCaptcha(cellphone, null, "1")).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (this.view != null) {
                if (base.getData().is_need_captcha()) {
                    this.question = base.getData().getCaptcha_question();
                    this.view.showCaptcha(base.getData().getImg_url());
                    return;
                }
                // No captcha is required here, so the code is requested at once without an answer.
                getVerifyCode(cellphone, email, null);
            }
        }, throwable -> {
            if (this.view != null) {
                this.view.onVerifycodeError(throwable.getMessage());
            }
        });
    }

    public final void reCAPTCHA(String cellphone, String email) {
        Task<SafetyNetApi.RecaptchaTokenResponse> task = SafetyNet.getClient(PrisaniaApplication.getContext()).verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY");
        task.addOnSuccessListener(response -> {
            this.userResponseToken = response.getTokenResult();
            // An empty token or a detached view ends the flow without any callback.
            if (!this.userResponseToken.isEmpty() && this.view != null) {
                checkIfNeedCaptcha(cellphone, email);
            }
        });
        task.addOnFailureListener(e -> {
            if (this.view != null) {
                this.view.onVerifycodeError(e.getMessage());
            }
            // The view gets the raw message; the log entry turns an ApiException status code into
            // its name.
            if (e instanceof ApiException) {
                Log.d("reCaptcha", "Error: " + CommonStatusCodes.getStatusCodeString(((ApiException) e).getStatusCode()));
            } else {
                Log.d("reCaptcha", "Error: " + e.getMessage());
            }
        });
    }

    public final void getVerifyCode(String cellphone, String email, String answer) {
        Map<String, String> params = new HashMap<>();
        // The cellphone takes precedence: email is sent only when the cellphone is null or empty,
        // and the same test later picks the email endpoint.
        if (TextUtils.isEmpty(cellphone)) {
            params.put("email", email);
        } else {
            params.put("cellphone", cellphone);
        }
        if (!TextUtils.isEmpty(this.question)) {
            params.put("captcha_question", this.question);
        }
        if (!TextUtils.isEmpty(answer)) {
            params.put("captcha_answer", answer);
        }
        if (!TextUtils.isEmpty(this.userResponseToken)) {
            params.put("g-recaptcha-response", this.userResponseToken);
        }
        params.put("use_for", this.useFor);
        // Nonce and timestamp are part of the signed parameters.
        int rand = new SecureRandom().nextInt();
        long timeStampInt = System.currentTimeMillis();
        params.put("sign_nonce", String.valueOf(rand));
        params.put("sign_timestamp", String.valueOf(timeStampInt));
        // The hash is computed before sign_hash itself is added, so it covers every other
        // parameter, including use_for, nonce and timestamp.
        params.put("sign_hash", SignatureUtils.md5Sign(params));
        (TextUtils.isEmpty(cellphone) ? this.userService.getVerificationCodeFromEmail(params) : this.userService.getVerificationCode(params)).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (this.view != null) {
                this.view.onVerifycodeSent();
            }
        }, e -> {
            if (this.view != null) {
                this.view.onVerifycodeError(e.getMessage());
            }
        });
    }

    /**
     * For example, getVerifyCodeFromEmail(addr, "x7") sends email, captcha_answer "x7", use_for,
     * any stored question and token, and the signing fields to the email endpoint.
     */
    public void getVerifyCodeFromEmail(String email, String captcha_answer) {
        if (captcha_answer == null) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PrisaniaApplication.getContext()) == 0) {
                reCAPTCHA(null, email);
            } else {
                checkIfNeedCaptcha(null, email);
            }
        } else {
            getVerifyCode(null, email, captcha_answer);
        }
    }

    public void onAttach(PhoneVerifyContract.View view) {
        this.view = view;
    }

    public void onDetach() {
        this.view = null;
    }
}
