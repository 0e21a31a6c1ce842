/*
 * Checks payment authorization for an amount and an address. The View gets the factors plus a
 * fingerprint nonce, or an error.
 */
package com.prisania.prisania.common.contract;

import com.prisania.prisania.application.BasePresenter;
import java.util.List;

public interface PayAuthContract {

	/**
	 * Does not extend BaseView, so an implementer needs only these two callbacks.
	 */
	interface View {
	    void onPayAuthError(String message);

	    void onPayAuthFactors(List<String> factors, String fingerprintNonce);
	}

	interface Presenter extends BasePresenter<PayAuthContract.View> {
	    void checkPayAuth(String amount, String toAddress);
	}

}
