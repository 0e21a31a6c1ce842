package com.prisania.prisania.user.securitysettings;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.AuthState;
import com.prisania.prisania.model.api.bean.IdentityState;

public interface SecurityContract {

	/*
	 * Callbacks a presenter delivers to the security settings screen with fetched identity and factor
	 * state, or after fingerprint sign-in changes.
	 */


	interface View extends BaseView {

	    void onAuthInfo(IdentityState identityState);
	    void onAuthFactorInfo(AuthState factorState);
	    void onEnabled();
	    void onDisabled();
	}

	/*
	 * Actions the security settings screen requests: loading identity and second-factor state, and
	 * turning fingerprint sign-in on or off.
	 */


	interface Presenter extends BasePresenter<SecurityContract.View> {

	    void getAuthInfo();
	    void getAuthFactorInfo();
	    void enableFingerprint(String challenge, String keyName, String signature, String time, String body);
	    void disableFingerprint();
	}

}
