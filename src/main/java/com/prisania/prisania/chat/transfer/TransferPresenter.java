/*
 * Sends a transfer request from the verify screen to WalletService on an io thread and delivers
 * the result on the main thread. A successful response carries a transfer record and may carry a
 * chat message. When there is a message, it is parsed and posted on EventBus as a SentMsgEvent
 * before the view hears of success. The view is shared state: the constructor and onAttach set it,
 * and onDetach clears it. Both callbacks check it for null, so a response that arrives after the
 * screen has gone is dropped.
 */
package com.prisania.prisania.chat.transfer;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.WalletService;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.im.bean.Message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends a user-to-user transfer through WalletService and reports the transfer record, or the
 * failure message, to the view on the main thread.
 */
public class TransferPresenter implements TransferContract.Presenter {

    /**
     * Set by the constructor or onAttach and cleared by onDetach, so it may be null when a
     * response comes back.
     */
    public TransferContract.View view;
    public WalletService service;

    public TransferPresenter(TransferContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(WalletService.class);
    }

    @Override
    public void doTransfer(String userId, String amount, String coin, String remark, String smsToken, String emailToken,
                           String tfaToken, String fingerprintNonce, String fingerprint, String payPasswordSignature) {
        // The Disposable from subscribe is not kept, so onDetach does not stop the request; it
        // only keeps the result away from the view.
        service.doTransfer(userId, amount, coin, remark, smsToken, emailToken, tfaToken, fingerprintNonce,
                fingerprint, payPasswordSignature)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // the transfer's chat message joins the sender's chat, as a sent red packet's does
                    Message message = base.getData().getMessage();
                    if (message != null) {
                        // parseItems runs before the post, so every SentMsgEvent subscriber gets
                        // the message after it has been parsed.
                        message.parseItems();
                        EventBus.getDefault().post(new SentMsgEvent(0, message, null));
                    }
                    if (view != null) {
                        view.onTransferSuccess(base.getData().getTransfer());
                    }
                }, e -> {
                    if (view != null) {
                        view.onTransferError(e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(TransferContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
