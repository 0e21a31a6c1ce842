/*
 * Passes partner data with its sign, type, app_id and terminal for verification. The View gets
 * either a PartnerUserResponse or an error message.
 */
package com.prisania.prisania.common.payment;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.PartnerUserResponse;

public interface VerifyContract {

	interface View extends BaseView {

	    void onVerifySuccess(PartnerUserResponse data);

	    void onVerifyError(String message);
	}

	interface Presenter extends BasePresenter<VerifyContract.View> {

	    void verify(String data, String sign, String type, String app_id, String terminal);
	}

}
