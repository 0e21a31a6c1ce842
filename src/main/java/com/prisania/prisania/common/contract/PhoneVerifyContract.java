/*
 * Requests a verification code by phone or by email, each with a captcha answer. The View can be
 * given a captcha image URL, a sent notice or an error.
 */
package com.prisania.prisania.common.contract;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;

public interface PhoneVerifyContract {

	interface View extends BaseView {
	    void onVerifycodeError(String message);

	    void onVerifycodeSent();

	    void showCaptcha(String imgUrl);
	}

	interface Presenter extends BasePresenter<PhoneVerifyContract.View> {
	    void getVerifyCode(String cellphone, String captchaAnswer);

	    void getVerifyCodeFromEmail(String email, String captchaAnswer);
	}

}
