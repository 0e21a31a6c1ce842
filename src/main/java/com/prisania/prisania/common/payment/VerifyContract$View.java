package com.prisania.prisania.common.payment;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.PartnerUserResponse;

/**
 * Receives the outcome of a signature check on the main thread.
 */
public interface VerifyContract$View extends BaseView {

    void onVerifySuccess(PartnerUserResponse data);

    void onVerifyError(String message);
}
