/*
 * Defines the calls between the two-step screens and their presenter: the presenter fetches setup
 * info and sends bind, unbind and recovery requests, and answers each through the matching success
 * or error method on the view.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TwoStepResponse;

class TwoStepContract {
    public interface View extends BaseView {
        void showTwoStepBindInfo(TwoStepResponse twoStepResponse);

        void bindSuccess();

        void bindError(String msg);

        void unbindSuccess();

        void unbindError(String msg);

        void findTwoStepSuccess();

        void findTwoStepError(String msg);
    }

    public interface Presenter extends BasePresenter<View> {
        void getTwoStepBindInfo();

        /**
         * The presenter sends these codes on unchanged, so callers pass null for any channel not
         * in use.
         */
        void bindTwoStep(String secretKey, String phoneCode, String emailCode);

        void unbindTwoStep(String googleCode, String phoneCode, String emailCode);

        /**
         * TwoStepLostActivity fills exactly one of the two codes and passes null for the other.
         */
        void findTwoStep(String phoneCode, String emailCode);
    }
}
