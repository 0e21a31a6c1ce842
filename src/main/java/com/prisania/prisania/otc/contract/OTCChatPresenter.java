/*
 * Specialises the generic chat presenter for OTC chats. It fixes the message type to 8 and the
 * target to the chat id, and it sends text, sends images and pages history through OTCService
 * instead of the parent's path. Each sent message is first registered with processIMClient as
 * pending. When the response arrives, sendMessageSuccess copies the local user's name and avatar
 * onto both copies, removes the pending record and posts a SentMsgEvent; failures go to the
 * parent's sendMessageFailure. History loads reuse the parent's observable field as an in-flight
 * guard. Several parent actions are overridden with empty bodies, and the rest delegate to the
 * parent.
 */
package com.prisania.prisania.otc.contract;

import com.prisania.prisania.chat.user.ChatContract;
import com.prisania.prisania.chat.user.ChatPresenter;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.OTCService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.model.im.bean.Message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class OTCChatPresenter extends ChatPresenter {

    public OTCService otcService;

    public OTCChatPresenter(ChatContract.View chatActivity, ChatBase chatBase) {
        super(chatActivity, chatBase);
        // OTC chat type
        type = 8;
        // Every OTCService call in this class uses the chat id as the conversation key.
        targetID = chatBase.getChat_id();
        otcService = APIClient.getInstance().createService(OTCService.class);
    }

    @Override
    public Message sendTextMsg(String msgText, Message forwardMsg, User toUser) {
        Message message = new Message(type, fromUserID, targetID, msgText, null, null, null);
        // mark as sending
        message.setStatus(1);
        // The message is registered before the request starts, so the pending record already
        // exists when the success or failure callback removes or updates it.
        processIMClient.addProcessMessage(message);
        // Each call makes a new random UUID for the first argument, so two sends of the same text
        // carry different values.
        otcService.sendOTCMessage(UUID.randomUUID().toString(), targetID, msgText, null, null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(base -> {
                    // Runs on the IO thread before the switch, so the main-thread handler receives
                    // a message whose sender id is already copied from user_id.
                    base.getData().parseItems();
                    base.getData().setFrom_user_id(base.getData().getUser_id());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> sendMessageSuccess(message, base.getData()),
                        e -> sendMessageFailure(message, e.getMessage())
                );
        // Returns the local pending message at once, before any network response, so the caller
        // can show it while it is still sending.
        return message;
    }

    @Override
    public Message sendImageMsg(File file) {
        return super.sendImageMsg(file);
    }

    @Override
    public Message sendImageMsg(File file, EmotionResource emotionResource) {
        return super.sendImageMsg(file, emotionResource);
    }

    @Override
    public void sendImageMsg(Message message, String url) {
        // Sends null text with the kind "image" and a URL the caller already has. The message
        // passed in is the caller's own, so unlike sendTextMsg it is not registered as pending
        // here.
        otcService.sendOTCMessage(UUID.randomUUID().toString(), targetID, null, "image", url)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(base -> {
                    base.getData().parseItems();
                    base.getData().setFrom_user_id(base.getData().getUser_id());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> sendMessageSuccess(message, base.getData()),
                        e -> sendMessageFailure(message, e.getMessage())
                );
    }

    @Override
    public Message sendEmotionImageMsg(EmotionResource emotionResource) {
        return super.sendEmotionImageMsg(emotionResource);
    }

    @Override
    public void cancelSendMsg(Message message) {
        super.cancelSendMsg(message);
    }

    @Override
    public void sentMsg(Message message) {
    }

    @Override
    public Message resendMsg(Message message) {
        return super.resendMsg(message);
    }

    @Override
    public void getHistoryMsg(long lastMsgID) {
        // The default page size is 20 messages.
        getMessagesFromNet_2(lastMsgID, 20);
    }

    @Override
    public void getHistoryMsgWithLimit(long lastMsgID, int pageCount) {
        getMessagesFromNet_2(lastMsgID, pageCount);
    }

    private void getMessagesFromNet_2(long lastMsgID, int limit) {
        // A non-null observable means a history request is still running, so the call returns
        // without doing anything. Both callbacks reset it to null.
        if (observable != null) return;
        String chatMsgID;
        // Any lastMsgID of 0 or below becomes a null cursor. For example, 0 sends null, while 1523
        // sends "1523".
        if (lastMsgID > 0) {
            chatMsgID = String.valueOf(lastMsgID);
        } else {
            chatMsgID = null;
        }
        observable = otcService.getOTCMessages(targetID, chatMsgID, limit);
        observable
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(base -> {
                    // Flattens each message's nested user into the from_* fields the chat views
                    // read. This relies on every returned message having a user object.
                    List<Message> messages = base.getData().getMessages();
                    if (messages != null && messages.size() > 0) {
                        for (Message m : messages) {
                            m.parseItems();
                            m.setFrom_user_id(m.getUser_id());
                            m.setFrom_user_name(m.getUser().getName());
                            m.setFrom_user_avatar(m.getUser().getAvatar_url());
                            m.setIs_featured(m.getUser().isIs_csr());
                        }
                    }
                    // Pending messages are loaded from the local database into failList only for
                    // the first page. A negative lastMsgID still sends a null cursor but skips
                    // this load.
                    if (lastMsgID == 0) {
                        failList = processIMClient.loadProcessMessage(
                                DBClient.getInstance().getProcessMessageBox(), type, targetID);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            // The guard is cleared in both callbacks, so the next history call can
                            // go ahead whether this one succeeded or failed.
                            observable = null;
                            showHistoryMsg(base.getData().getMessages());
                        },
                        e -> {
                            observable = null;
                            // The failure reaches the view only if one is attached, but the guard
                            // above is cleared either way.
                            if (view != null) view.getHistoryMsgFailure(e.getMessage());
                        }
                );
    }

    @Override
    public void playVoice(String msgID) {
    }

    @Override
    public void getSomeMsgFromDB(long lastMsgID) {
    }

    @Override
    public void getGifEmotion() {
        super.getGifEmotion();
    }

    @Override
    public void openCandy(String msgID) {
    }

    @Override
    public void openRedp(String msgID) {
    }

    @Override
    public void getRedPInfo(String msgID) {
    }

    @Override
    public void haveRead(long lastMsgID) {
    }

    @Override
    public void sendMessageFailure(Message message, String message1) {
        super.sendMessageFailure(message, message1);
    }

    @Override
    public void sendMessageSuccess(Message message, Message message1) {
        // The server copy only has its sender id set, so the current user's name and avatar from
        // DataCenter are copied onto the local message and then onto message1.
        if (message != null) {
            message.setFrom_user_name(DataCenter.getInstance().getUser().getName());
            message.setFrom_user_avatar(DataCenter.getInstance().getUser().getAvatar_url());
            message1.setFrom_user_name(message.getFrom_user_name());
            message1.setFrom_user_avatar(message.getFrom_user_avatar());
        }
        // The pending record and its subscription are removed only when there is a local message.
        if (message != null) {
            processIMClient.removeProcessMessage(message, true);
            processIMClient.removeDispose(message);
        }
        // The event is posted even when message is null, carrying the server copy and the local
        // one.
        EventBus.getDefault().post(new SentMsgEvent(type, message1, message));
    }

    @Override
    public void sendTypingStatus(boolean typing) {
    }

    @Override
    public void showSomeMsgFromDB(List<Message> messages) {
        super.showSomeMsgFromDB(messages);
    }

    @Override
    public void showHistoryMsg(List<Message> messages) {
        super.showHistoryMsg(messages);
    }

    @Override
    public void startRecord() {
    }

    @Override
    public void stopRecord() {
    }

    @Override
    public void cancelRecord() {
    }

    @Override
    public void getGroupInfo(String gID) {
    }

    @Override
    public void deleteMember(String gid, String uid) {
    }

    @Override
    public void deleteMember24hMessage(String gid, String uid) {
    }
}
