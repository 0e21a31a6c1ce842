package com.prisania.prisania.common.contract;

import com.prisania.prisania.application.BaseView;

/**
 * showCaptcha is called when the server requires an image captcha before sending a code.
 */
public interface PhoneVerifyContract$View extends BaseView {
    void onVerifycodeError(String message);

    void onVerifycodeSent();

    void showCaptcha(String imgUrl);
}
