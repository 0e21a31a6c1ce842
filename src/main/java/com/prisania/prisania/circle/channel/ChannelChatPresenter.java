/*
 * Sends, loads and names messages for a channel conversation on top of the shared chat presenter.
 * Each send that builds a local pending Message registers it with processIMClient, then calls
 * service.sendChannelMsg with only the argument for that message kind filled in. The result comes
 * back on the main thread to sendMessageSuccess or sendMessageFailure. On success the server copy
 * is stored as a ChannelMessage through ChatClient and announced with a SentMsgEvent. History
 * comes either from the local channel box or from the network, and the first network page replaces
 * the cached channel messages. Sender display names are cached in displayNameMap, which is filled
 * both on an io thread and on the main thread, so every access synchronizes on the map.
 */
package com.prisania.prisania.circle.channel;

import android.text.TextUtils;

import com.prisania.prisania.chat.user.ChatContract;
import com.prisania.prisania.chat.user.ChatPresenter;
import com.prisania.prisania.model.api.APIException;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.ProcessIMClient;
import com.prisania.prisania.model.im.bean.ChannelMessage;
import com.prisania.prisania.model.im.bean.ChannelMessage_;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.model.im.bean.LocalResource;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.util.UploadUtils;
import com.prisania.prisania.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ChannelChatPresenter extends ChatPresenter {

    /**
     * Maps a sender's user id to the display name shown for this channel. It is written by history
     * parsing on an io thread and by name lookups on the main thread.
     */
    public HashMap<String, String> displayNameMap = new HashMap<>();

    /**
     * Type 4 marks channel messages, and the same value selects "channel_message_log" in
     * sendForwardMessage. The chat id becomes the target of every send and query here.
     */
    public ChannelChatPresenter(ChatContract.View view, ChatBase chat) {
        super(view, chat);
        type = 4;
        targetID = chat.getChat_id();
    }

    @Override
    public Message sendTextMsg(String text, Message replyMessage, User replyUser) {
        Message message = new Message(type, fromUserID, targetID, text,
                null, null, null);

        message.setStatus(1);
        // replyMessageId stays 0 when there is no reply, and the request then receives null
        // instead of 0, so no reply id is sent.
        long replyMessageId = 0;
        if (replyMessage != null) {
            replyMessageId = replyMessage.getMessage_id();
            message.setReply_message_id(replyMessage.getMessage_id());
            message.setReply_user_id(replyMessage.getFrom_user_id());
            // replyUser must be non-null whenever replyMessage is given, or this line throws
            // before anything is sent.
            message.setReply_user_name(replyUser.getName());
            message.setReply_message_text(replyMessage.getText());
        }
        // The pending message is registered before the request starts, so the success or failure
        // callback can find and update it.
        processIMClient.addProcessMessage(message);

        // The argument position passed to sendChannelMsg selects the message kind: text here, an
        // md5 for images, an upload hash for voice, a file id for files, the share fields for
        // shares, and a log type with a JSON body for forwards.
        service.sendChannelMsg(targetID, text, null, null,
                null, replyMessageId == 0 ? null : Long.valueOf(replyMessageId), null, null, null, null, null, null, null , null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> sendMessageSuccess(message, s.getData()),
                        e -> sendMessageFailure(message, e.getMessage()));

        // The local message is returned at once; the server result arrives later through the
        // callbacks.
        return message;
    }

    @Override
    public Message sendImageMsg(File file) {
        return super.sendImageMsg(file);
    }

    @Override
    public Message sendImageMsg(File file, EmotionResource emotionImage) {
        return super.sendImageMsg(file, emotionImage);
    }

    /**
     * Sends an image that has already been uploaded, identified by its md5. parseItems runs on the
     * io thread, so the result is parsed before it reaches the main thread.
     */
    @Override
    public void sendImageMsg(Message message, String md5) {
        service.sendChannelMsg(targetID, null, md5, null,
                null, null, null, null, null, null, null, null, null , null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(s -> s.getData().parseItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> sendMessageSuccess(message, s.getData()),
                        e -> sendMessageFailure(message, e.getMessage()));

    }

    @Override
    public Message sendEmotionImageMsg(EmotionResource emotionImage) {
        return super.sendEmotionImageMsg(emotionImage);
    }

    @Override
    public Message sendVoiceMsg(File file, float duration) {
        // The voice URL starts as the local recording path and is replaced after the upload.
        Message message = new Message(type, fromUserID, targetID, null,
                null, file.getPath(), null);

        message.setVoice_duration(duration);
        message.setStatus(1);
        processIMClient.addProcessMessage(message);

        // The audio is uploaded first. A non-zero upload code becomes an APIException, which skips
        // the send and ends in sendMessageFailure with the upload's message.
        UploadUtils.createAudioUploader(file)
                .flatMap(uploadFileResponseBase -> {
                    if (uploadFileResponseBase.getCode() != 0)
                        throw new APIException(uploadFileResponseBase.getCode(),
                                uploadFileResponseBase.getMessage());

                    return service.sendChannelMsg(targetID, null, null, uploadFileResponseBase.getData().getHash(),
                            null, null, null, null, null, null, null, null, null , null)
                            .map(new WrapFunction<>());
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(chatMessage -> {
                    // The server copy is parsed here so that its voice URL is available to name
                    // the local file. For a voice URL u, the recording is moved within its folder
                    // to md5(u) + ".amr".
                    Message data = chatMessage.getData();
                    data.parseItems();
                    //替换文件并且返回现在文件路径
                    File newFile = new File(file.getParent(), Utils.md5sum(data.getVoice_url()) + ".amr");
                    //需要同步干 防止在文件重命名未完成就刷新UI
                    file.renameTo(newFile);
                    message.setVoice_url(newFile.getPath());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> sendMessageSuccess(message, s.getData()),
                        error -> sendMessageFailure(message, error.getMessage()));

        return message;
    }

    @Override
    public Message sendFileMsg(File file) {
        return super.sendFileMsg(file);
    }

    /**
     * Sends a file that has already been uploaded, using its server file id. message may be null
     * here; then no local resource link is stored and the subscription is not registered.
     */
    @Override
    public void sendFileMsg(Message message, UploadResponse uploadResponse) {
        Disposable disposable = service.sendChannelMsg(targetID, null, null, null,
                uploadResponse.getFile_id(), null, null, null, null, null, null, null, null , null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(st -> {
                    Message data = st.getData();
                    data.parseItems();
                    if (message != null) {
                        // Links the server file URL to the local file path, so the copy already on
                        // the device is tied to the server copy.
                        DBClient.getInstance().getLocalResourceBox().put(new LocalResource(data.getFile_url(), message.getFile_url()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> sendMessageSuccess(message, s.getData()),
                        e -> sendMessageFailure(message, e.getMessage()));
        // The subscription is kept with the pending message, and sendMessageSuccess removes it
        // again through removeDispose.
        if (message != null) {
            ProcessIMClient.getInstance().addDispose(message, disposable);
        }
    }

    @Override
    public void forwardingFileMsg(String file_id) {
        super.forwardingFileMsg(file_id);
    }

    @Override
    public void cancelSendMsg(Message message) {
        super.cancelSendMsg(message);
    }

    @Override
    public Message resendMsg(Message message) {
        return super.resendMsg(message);
    }

    /**
     * Channels send no typing status, so this does nothing.
     */
    @Override
    public void sendTypingStatus(boolean typing) {

    }

    /**
     * A share has no local pending copy, so null goes to sendMessageSuccess. Failures reach the
     * view only as an error with code 0.
     */
    @Override
    public void sendShareMsg(String shareId, String shareTitle, String shareUrl, String shareSummary, String sharePictureUrl) {
        service.sendChannelMsg(targetID, null, null, null,
                null, null, shareId, shareTitle, shareUrl, shareSummary, sharePictureUrl, null, null , null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(st -> st.getData().parseItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> sendMessageSuccess(null, s.getData()),
                        e -> {
                            if (view != null)
                                view.onError(0, e.getMessage());
                        });
    }

    @Override
    public void sendForwardMessage(int msg_type, long[] idArray) {
        // Builds a body such as {"message_ids":[5,7]} for ids 5 and 7. A msg_type of 0 maps to
        // user logs, 4 to channel logs, and any other value to group logs.
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();

        for (long id : idArray) {
            jsonArray.add(id);
        }
        jsonObject.add("message_ids", jsonArray);

        String type;
        if (msg_type == 0) {
            type = "user_message_log";
        } else if (msg_type == 4) {
            type = "channel_message_log";
        } else {
            type = "group_message_log";
        }
        service.sendChannelMsg(targetID, null, null, null,
                null, null, null, null, null, null, null, type, null , jsonObject.toString())
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(st -> st.getData().parseItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> sendMessageSuccess(null, s.getData()),
                        e -> {
                            if (view != null)
                                view.onError(0, e.getMessage());
                        });
    }

    /**
     * Loads up to limit cached messages of this channel on an io thread, newest id first, older
     * than beforeID when one is given.
     */
    @Override
    public void getSomeMsgFromDB(long beforeID) {
        Observable.create((ObservableOnSubscribe<List<Message>>) emitter -> {
            // Pending messages are loaded from the process box only while failList is null, which
            // in practice means the first call. They are also added to offlineFailList.
            if (failList == null) {
                failList = processIMClient.loadProcessMessage(DBClient.getInstance().getProcessMessageBox(), type, targetID);
                offlineFailList.addAll(failList);
            }

            List list;
            QueryBuilder<ChannelMessage> queryBuilder = DBClient.getInstance().getChannelMessageBox().query();
            queryBuilder.equal(ChannelMessage_.channel_id, targetID);
            queryBuilder.orderDesc(ChannelMessage_.message_id);
            // A beforeID of 0 or less applies no upper bound, so the newest messages are returned.
            if (beforeID > 0)
                queryBuilder.less(ChannelMessage_.message_id, beforeID);

            Query<ChannelMessage> query = queryBuilder.build();
            // Offset 0 with at most limit results, so each call returns a single page.
            list = query.find(0, limit);
            query.close();

            emitter.onNext(new ArrayList<>(list));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSomeMsgFromDB,
                        e -> {
                            // On error the view still receives a call, with null, so it can finish
                            // its loading state.
                            showSomeMsgFromDB(null);
                            e.printStackTrace();
                        });
    }

    @Override
    public void getHistoryMsg(long beforeID) {
            // The plain variant always asks for pages of 20.
            getHistoryMsgFromNet(beforeID, 20);
    }

    @Override
    public void getHistoryMsgWithLimit(long beforeID, int limit) {
        getHistoryMsgFromNet(beforeID, limit);
    }

    /**
     * Fetches one page of channel history from the server. The observable field acts as an
     * in-flight flag: a call made while a request is pending returns at once, and both callbacks
     * clear the field.
     */
    public final void getHistoryMsgFromNet(long beforeID, int limit) {
        if (observable != null)
            return;

        String id = null;
        // With no positive beforeID no cursor is sent and the newest page is requested.
        if (beforeID > 0)
            id = String.valueOf(beforeID);
        observable = service.getChannelChatList(targetID, id, limit, null);
        observable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                    List<Message> list = response.getData().getMessages();

                    if (list != null && list.size() > 0) {
                        for (Message message : list) {
                            message.parseItems();

                            // Only senders with a non-empty display name are cached, so
                            // getDisplayName can apply their names without a request.
                            if (message.getFrom_user() != null && !TextUtils.isEmpty(message.getFrom_user().getDisplay_name())) {
                                synchronized (displayNameMap) {
                                    displayNameMap.put(message.getFrom_user().getUser_id(), message.getFrom_user().getDisplayName());
                                }
                            }
                        }
                    }

                    // Only the first page (beforeID 0) refreshes local state. Pending messages are
                    // reloaded, cached channel messages are pruned using the id of the page's last
                    // message (or 0 for an empty page), and the page is then stored.
                    if (beforeID == 0) {
                        failList = processIMClient.loadProcessMessage(DBClient.getInstance().getProcessMessageBox(), type, targetID);
                        if (list != null && list.size() > 0) {
                            ChatClient.getInstance().removeOldByChannelId(targetID, list.get(list.size() - 1).getMessage_id());


                            List<ChannelMessage> messageList = new ArrayList<>(list.size());
                            for (Message message : list) {
                                messageList.add(new ChannelMessage(message));
                            }
                            ChatClient.getInstance().putChannelMessages(messageList);
                        } else {
                            ChatClient.getInstance().removeOldByChannelId(targetID, 0);

                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            // The flag is cleared on the main thread before the page is shown, so
                            // the view may request the next page right away.
                            observable = null;
                            showHistoryMsg(s.getData().getMessages());
                        },
                        e -> {
                            observable = null;
                            if (view != null) {
                                view.getHistoryMsgFailure(e.getMessage());
                            }
                        });
    }

    @Override
    public void getDisplayName(Message message) {
        // When the sender has a remark name, nothing here changes the message.
        if (DataCenter.getInstance().getRemarkName(message.getFrom_user_id()) != null) {
            return;
        }

        String displayName;
        synchronized (displayNameMap) {
            displayName = displayNameMap.get(message.getFrom_user_id());
        }
        // A cached name is applied directly, without telling the view. Otherwise the name is
        // requested by user and circle and then cached, and the view is notified only when the
        // name differs from the one on the message. Lookup errors are ignored.
        if (displayName != null) {
            message.setFrom_user_name(displayName);
        } else {
            service.getDisplayName(message.getFrom_user_id(), message.getCircle_id())
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        synchronized (displayNameMap) {
                            displayNameMap.put(message.getFrom_user_id(), s.getData().getDisplay_name());
                        }
                        if (view != null && !TextUtils.equals(message.getFrom_user_name(), s.getData().getDisplay_name())) {
                            message.setFrom_user_name(s.getData().getDisplay_name());
                            view.showDisplayName(message);
                        }
                    }, throwable -> {
                    });
        }
    }

    /**
     * Either marks one message as read or, for a negative id, all channels of the circle. The
     * request starts 100 ms after subscription. Only the read-all case reports back to the view,
     * on success and as error code 100 on failure.
     */
    @Override
    public void haveRead(long lastMessageId) {
        // A negative id marks the whole circle's channels as read
        (lastMessageId < 0 ? service.haveReadAllChannel(chat.getCircle_id()) : service.haveReadChannel(lastMessageId))
                .delaySubscription(100, TimeUnit.MILLISECONDS)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            if (view != null && lastMessageId < 0) {
                                view.onReadMessage();
                            }
                        },
                        e -> {
                            if (view != null && lastMessageId < 0) {
                                view.onError(100, e.getMessage());
                            }
                        });
    }

    @Override
    public void startRecord() {
        super.startRecord();
    }

    @Override
    public void stopRecord() {
        super.stopRecord();
    }

    @Override
    public void cancelRecord() {
        super.cancelRecord();
    }

    @Override
    public void playVoice(String file) {
        super.playVoice(file);
    }

    @Override
    public void getRedPInfo(String orderId) {
        super.getRedPInfo(orderId);
    }

    @Override
    public void openRedp(String orderId) {
        super.openRedp(orderId);
    }

    /**
     * Does nothing for channels; the same holds for openCandy and both deleteMember methods below.
     */
    @Override
    public void getGroupInfo(String someId) {

    }

    @Override
    public void getGifEmotion() {
        super.getGifEmotion();
    }

    @Override
    public void openCandy(String id) {

    }

    @Override
    public void deleteMember(String groupId, String toUserId) {

    }

    @Override
    public void deleteMember24hMessage(String groupId, String toUserId) {

    }

    @Override
    public void sentMsg(Message message) {
        // Stores a message in the local channel cache as a ChannelMessage.
        ChatClient.getInstance().putChannelMessage(new ChannelMessage(message));
    }

    @Override
    public void sendMessageSuccess(Message message, Message resultMsg) {
        // The reply fields are copied from the local message onto the server result. Both copies
        // also get the signed-in user's name and avatar from DataCenter.
        if (message != null) {
            resultMsg.setReply_message_id(message.getReply_message_id());
            resultMsg.setReply_user_id(message.getReply_user_id());
            resultMsg.setReply_user_name(message.getReply_user_name());
            resultMsg.setReply_message_text(message.getReply_message_text());

            message.setFrom_user_name(DataCenter.getInstance().getUser().getName());
            message.setFrom_user_avatar(DataCenter.getInstance().getUser().getAvatar_url());

            resultMsg.setFrom_user_name(message.getFrom_user_name());
            resultMsg.setFrom_user_avatar(message.getFrom_user_avatar());
        }

        // The result is stored even when message is null, as for shares and forwards.
        ChatClient.getInstance().putChannelMessage(new ChannelMessage(resultMsg));

        if (message != null) {
            // The pending entry and its subscription are removed only after the result is stored,
            // and the server file id is copied back onto the local message.
            processIMClient.removeProcessMessage(message, true);
            processIMClient.removeDispose(message);
            message.setFile_id(resultMsg.getFile_id());
        }
        // Posted after every success; message is null for shares and forwards.
        EventBus.getDefault().post(new SentMsgEvent(type, resultMsg, message));
    }

    @Override
    public void sendMessageFailure(Message message, String text) {
        super.sendMessageFailure(message, text);
    }

    @Override
    public void showSomeMsgFromDB(List<Message> list) {
        super.showSomeMsgFromDB(list);
    }

    @Override
    public void showHistoryMsg(List<Message> list) {
        super.showHistoryMsg(list);
    }
}
