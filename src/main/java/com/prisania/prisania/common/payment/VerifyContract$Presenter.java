package com.prisania.prisania.common.payment;

import com.prisania.prisania.application.BasePresenter;

/**
 * Presenter that checks a signed payload for the verify screen.
 */
public interface VerifyContract$Presenter extends BasePresenter<VerifyContract$View> {

    void verify(String data, String sign, String type, String app_id, String terminal);
}
