/*
 * Connects a red packet screen to its presenter. sendRedp carries the packet details plus optional
 * codes, asset password and tokens, and the outcome returns through one of the two View callbacks.
 */
package com.prisania.prisania.chat.redpackage;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.RedpResponse;

public interface RedpContract {

    /**
     * Result of sending a red packet.
     */
    interface View extends BaseView {
        void onSendRedpSuccess(RedpResponse response);

        void onSendRedpError(String message);
    }

    interface Presenter extends BasePresenter<RedpContract.View> {
        void sendRedp(String type, String uuid, String amount, String coin, String qty, String message, boolean lucky,
                      String smsCode, String emailCode, String googleCode, String assetsPass, String accessToken,
                      String refreshToken);
    }

}
