package com.prisania.prisania.common.contract;

import com.prisania.prisania.application.BasePresenter;

/**
 * A null captcha answer starts the captcha flow; a non-null one sends the code request directly.
 */
public interface PhoneVerifyContract$Presenter extends BasePresenter<PhoneVerifyContract$View> {
    void getVerifyCode(String cellphone, String captchaAnswer);

    void getVerifyCodeFromEmail(String email, String captchaAnswer);
}
