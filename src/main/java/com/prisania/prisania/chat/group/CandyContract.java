package com.prisania.prisania.chat.group;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Candy;

public interface CandyContract {

    /**
     * Results of starting and stopping a group's candy distribution.
     */
    interface View extends BaseView {
        void setDistributeCandySuccess(Candy candy);

        void stopDistributeCandySuccess(Candy candy);
    }

    interface Presenter extends BasePresenter<CandyContract.View> {
        /**
         * Sends, in order, the group, coin, amount per member, member count, greeting title and
         * the payment credentials (sms, email, authenticator, fingerprint nonce, fingerprint
         * signature, pay password signature), any of which may be null.
         */
        void setDistributeCandy(String gid, String coin, String preAmount, String count, String title,
                                String smsToken, String emailToken, String tfaToken, String fingerprintNonce,
                                String fingerprint, String payPasswordSignature);

        void stopDistributeCandy(String candyId);
    }

}
