/*
 * Binds an e-mail address to the account; the address is sent with its verification and
 * authenticator codes, and success arrives through onSuccess.
 */
package com.prisania.prisania.user.securitysettings.email;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;

public interface EmailContract {

	interface View extends BaseView {
	    void onSuccess();
	}

	interface Presenter extends BasePresenter<EmailContract.View> {

	    void setEmail(String emailAddress, String verifyCode, String googleAuthCode);

	}

}
