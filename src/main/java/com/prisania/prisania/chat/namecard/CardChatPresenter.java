/*
 * Sends a name card to a private chat, channel or group through the chat service, then reports the
 * result on the main thread. On success it notifies the attached view, parses the returned message
 * and posts a SentMsgEvent. A failure goes to the view's onError. onDetach drops the view, so
 * results that arrive later are not delivered to a destroyed screen.
 */
package com.prisania.prisania.chat.namecard;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.service.ChatService;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.im.bean.Message;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class CardChatPresenter implements CardChatContract.Presenter {

    public ChatService service;
    public CardChatContract.View view;

    public CardChatPresenter(CardChatContract.View view) {
        this.view = view;
        // The service is created once per presenter and reused for every send.
        service = APIClient.getInstance().createService(ChatService.class);
    }

    @Override
    public void onAttach(CardChatContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }

    @Override
    public Message sendCardMsg(int type, String targetId, String cardType, String cardId) {
        Observable<Base<Message>> sendMsg;
        // 0: private chat, 4: channel, anything else: group
        if (type == 0) {
            sendMsg = service.sendPrivateMsg(targetId, cardType, cardId, null);
        } else if (type == 4) {
            // Channel sends take many optional values. Only the target id, plus the card type and
            // id in the twelfth and thirteenth positions, are filled.
            sendMsg = service.sendChannelMsg(targetId, null,
                    null, null,
                    null, null,
                    null, null,
                    null, null,
                    null, cardType,
                    cardId, null);
        } else {
            sendMsg = service.sendGroupMsg(targetId, cardType, cardId, null);
        }
        // The network call runs on the io scheduler and both callbacks run on the main thread, so
        // the view can be touched directly.
        sendMsg.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The view may have been detached while the request was in flight, so it is
                    // checked here. The message is still parsed and the event posted either way.
                    if (view != null) {
                        view.onSentSuccess();
                    }
                    base.getData().parseItems();
                    // Subscribers receive the chat type together with the parsed message.
                    EventBus.getDefault().post(new SentMsgEvent(type, base.getData(), null));
                }, throwable -> {
                    if (view != null) {
                        // The error is always reported with code 0, whatever the failure.
                        view.onError(0, throwable.getMessage());
                    }
                });
        // Always returns null; callers learn the outcome only through the view callbacks and the
        // event.
        return null;
    }
}
