package com.prisania.prisania.user.collectioncode;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.CollectionCodeInfo;

public interface CollectionCodeContract {

    /**
     * The collection code's settings, the currencies it can be shown in and the coins it can
     * receive.
     */
    interface View extends BaseView {
        void onInfo(CollectionCodePresenter.Info info);

        void onUpdateSuccess(CollectionCodeInfo info);
    }

    interface Presenter extends BasePresenter<CollectionCodeContract.View> {
        void getInfo();

        /**
         * allowCoins is comma separated.
         */
        void updatePaymentQRCode(String currency, String allowCoins);
    }

}
