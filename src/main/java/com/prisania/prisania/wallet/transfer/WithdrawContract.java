package com.prisania.prisania.wallet.transfer;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TransferInfo;

public interface WithdrawContract {

	/*
	 * Receives the withdraw fee of a coin and the outcome of a withdrawal.
	 */
	interface View extends BaseView {
	    void showGas(String fee);
	    void onGasError(String error);
	    void withdrawSuccess(TransferInfo info);
	    void withdrawFailed(String error);
	}

	/*
	 * Loads a coin's withdraw fee and sends a withdrawal with whichever auth factors apply; the
	 * unused factors are null.
	 */
	interface Presenter extends BasePresenter<WithdrawContract.View> {
	    void getGas(String coin);
	    void doWithdraw(String coin, String address, String amount, String remark, String smsCode,
	                    String emailCode, String factorToken, String nonce,
	                    String fingerprintSignature, String passwordSignature);
	}

}
