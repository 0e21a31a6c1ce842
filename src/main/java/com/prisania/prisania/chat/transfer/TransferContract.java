package com.prisania.prisania.chat.transfer;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TransferInfo;

public interface TransferContract {

    /**
     * Result of a transfer to another user.
     */
    interface View extends BaseView {
        void onTransferSuccess(TransferInfo transferInfo);

        void onTransferError(String message);
    }

    /**
     * At most one of the credential groups is filled: a code (sms/email/tfa), a fingerprint
     * signature with its nonce, or a pay password signature with its nonce.
     */
    interface Presenter extends BasePresenter<TransferContract.View> {
        void doTransfer(String userId, String amount, String coin, String remark, String smsToken, String emailToken,
                        String tfaToken, String fingerprintNonce, String fingerprint, String payPasswordSignature);
    }

}
