/*
 * Drives one chat screen, private or group as chosen from the ChatBase, turning user actions into
 * REST calls and reporting results to the attached view. Each outgoing message is built locally
 * with status 1 and registered with ProcessIMClient so it shows at once, then uploaded or sent.
 * sendMessageSuccess stores the server copy through ChatClient and drops the local one, while
 * sendMessageFailure drops it and posts an error event. History pages come from the ObjectBox
 * store or the network, and unsent local messages are merged into them by creation time.
 */
package com.prisania.prisania.chat.user;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.APIException;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.EmotionPackage;
import com.prisania.prisania.model.api.bean.MessageResponse;
import com.prisania.prisania.model.api.bean.RedpResponse;
import com.prisania.prisania.model.api.bean.ReportResponse;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.ChatService;
import com.prisania.prisania.model.api.service.GroupService;
import com.prisania.prisania.model.api.service.RedpService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.loader.DownloadOkhttp;
import com.prisania.prisania.model.data.loader.RxUpload;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.event.GroupMemberEvent;
import com.prisania.prisania.model.event.SentMsgErrorEvent;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.EmojiSheet;
import com.prisania.prisania.model.im.ProcessIMClient;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.model.im.bean.GroupMessage;
import com.prisania.prisania.model.im.bean.GroupMessage_;
import com.prisania.prisania.model.im.bean.LocalResource;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.model.im.bean.Message_;
import com.prisania.prisania.util.FrescoUtils;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.util.UploadUtils;
import com.prisania.prisania.util.Utils;
import com.github.piasy.rxandroidaudio.AudioRecorder;
import com.github.piasy.rxandroidaudio.PlayConfig;
import com.github.piasy.rxandroidaudio.RxAudioPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息部分的处理
 */
public class ChatPresenter implements ChatContract.Presenter {

    /**
     * Set to null by onDetach; the asynchronous callbacks below check it before use, since results
     * can arrive after the screen is gone.
     */
    public ChatContract.View view;
    public ChatService service;
    public RedpService redpService;
    public GroupService groupService;

    /**
     * Id of the signed-in user, read from DataCenter at construction and used as the sender of
     * every locally built message.
     */
    public String fromUserID;
    /**
     * 消息发给谁，群聊就是群id，私聊就是对用户的id
     */
    public String targetID;
    /**
     * 0 1v1, 1 group
     */
    public int type;
    /**
     * Chat being shown; for a new private chat its chat id starts empty and is filled in from the
     * first sent or received message.
     */
    public ChatBase chat;

    /**
     * Holds messages still being sent and their disposables; the send, cancel, resend and callback
     * methods all add to or remove from it.
     */
    public ProcessIMClient processIMClient;
    /**
     * 一页消息的最大条数
     */
    public int limit = 20;

    /**
     * Non-null only while a history request is in flight; getMessagesFromNet returns early while
     * it is set, so repeated load triggers do not start parallel page requests.
     */
    public Observable<Base<MessageResponse>> observable;
    /**
     * Unsent messages for this chat from the process-message box. insertFailMessage removes each
     * one it places, so a message already merged into a page is not merged again into later pages.
     */
    public List<Message> failList;
    /**
     * Copy of the first failList loaded by an offline query; the database path merges from this
     * list, separately from the list the network path may reload.
     */
    public List<Message> offlineFailList = new ArrayList<>();

    public RxAudioPlayer audioPlayer;
    public AudioRecorder audioRecorder;
    /**
     * Wall-clock time taken right after recording starts; stopRecord subtracts it to get the
     * duration.
     */
    public long recordStartTime;
    /**
     * Created with the constructing thread's Looper, which the no-argument Handler constructor
     * requires; it carries only the 60 s auto-stop callback.
     */
    public Handler handler = new Handler();
    /**
     * Url or path of the voice most recently asked to play. It is used both to toggle that voice
     * off and to skip playing a voice whose download finished after another one was chosen.
     */
    public String audioPath;
    /**
     * Subscription of the current playback chain, kept so onDetach can cancel it; cleared when
     * playback ends or fails.
     */
    public Disposable audioDispo;
    /**
     * Target file of the current recording; stopRecord hands it to the view and cancelRecord
     * deletes it.
     */
    public File storeFile;

    /**
     * In-flight guard for openRedp, reset on both success and failure, so only one open request
     * runs at a time.
     */
    public Observable<Base<RedpResponse>> openObservable;

    /**
     * Any chat type other than "user" is treated as a group, and targetID then holds the group id
     * instead of the peer's user id. groupService is not created here; openCandy creates it on
     * first use.
     */
    public ChatPresenter(ChatContract.View view, ChatBase chat) {
        this.view = view;
        this.chat = chat;
        if (TextUtils.equals(chat.getType(), "user")) {
            type = 0;
            targetID = chat.getUser_id();
        } else {
            type = 1;
            targetID = chat.getGroup_id();
        }
        processIMClient = ProcessIMClient.getInstance();
        fromUserID = DataCenter.getInstance().getUser().getUser_id();

        service = APIClient.getInstance().createService(ChatService.class);
        redpService = APIClient.getInstance().createService(RedpService.class);
    }

    @Override
    public void onAttach(ChatContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
        // Drops the pending 60 s auto-stop so it cannot call stopRecord after the screen is
        // detached.
        handler.removeCallbacksAndMessages(null);
        // Disposing ends the playback subscription so no callback reaches the view; stopPlay then
        // halts the player itself.
        if (audioDispo != null) {
            audioDispo.dispose();
        }
        if (audioPlayer != null) {
            audioPlayer.stopPlay();
        }
    }

    /*-------------------------------------------------Sent------------------------------------------------*/

    @Override
    public Message sendTextMsg(String msg, final Message replyMessage, final User replyUser) {
        // The local message is returned at once so the view can show it; the network outcome later
        // reaches sendMessageSuccess or sendMessageFailure with this same object.
        final Message message = new Message(type, fromUserID, targetID, msg, null, null, null);
        message.setStatus(1);

        // Zero means no reply, and the group call turns it into null so no reply id is sent. When
        // replyMessage is given, replyUser must be non-null too because its name is read.
        long replyMessageId = 0;
        if (replyMessage != null) {
            replyMessageId = replyMessage.getMessage_id();
            message.setReply_message_id(replyMessage.getMessage_id());
            message.setReply_user_id(replyMessage.getFrom_user_id());
            message.setReply_user_name(replyUser.getName());
            message.setReply_message_text(replyMessage.getText());
        }

        // Registered before the request starts, so cancel, resend and both result callbacks can
        // find it.
        processIMClient.addProcessMessage(message);

        Observable<Base<Message>> observable;
        // The private call carries no reply id; sendMessageSuccess likewise copies reply data back
        // onto the server message for groups only.
        if (type == 0) {
            observable = service.sendPrivateMsg(targetID, msg, null, null, null, null);
        } else {
            observable = service.sendGroupMsg(targetID, msg, null, null, null, null,
                    replyMessageId == 0 ? null : replyMessageId);
        }
        // The request runs on the io scheduler, and both outcomes are handled on the main thread
        // against the same local message.
        observable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> sendMessageSuccess(message, base.getData()),
                        (Throwable e) -> sendMessageFailure(message, e.getMessage()));

        return message;
    }

    @Override
    public Message sendImageMsg(File file) {
        return sendImageMsg(file, null);
    }

    /**
     * Shows the image at once from the local file, uploads it with RxUpload, then sends the
     * returned hash as a message. emotion is non-null only for a local sticker that has not been
     * uploaded yet.
     */
    public Message sendImageMsg(final File file, final EmotionResource emotion) {
        final Uri uri = Uri.fromFile(file);

        // With inJustDecodeBounds set, decodeFile reads only the image header and fills outWidth
        // and outHeight without allocating pixels, so the placeholder gets its size cheaply.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);

        // 上传完成之前先展示
        final Message message = new Message(type, fromUserID, targetID,
                null, ContentResolver.SCHEME_FILE + "://" + uri.getPath(), null, null);
        message.setStatus(1);
        // The dimensions let the view size the bubble before the upload finishes; if decoding
        // fails BitmapFactory leaves both at -1.
        message.setImage_width(options.outWidth);
        message.setImage_height(options.outHeight);

        processIMClient.addProcessMessage(message);

        // 上传完成之后真正发送
        RxUpload.getInstance().uploadImage(file, new RxUpload.OnUploadEvent() {
            @Override
            public void onUploadFinished(UploadResponse uploadResponse) {
                // Registers the local file in Fresco's cache under the uploaded URL, so showing
                // the server copy later does not download what is already on the device.
                FrescoUtils.cacheLocalFileAsRemoteURL(uploadResponse.getOriginal_img_url(), file);
                // Saving the hash and URLs on the sticker lets the next send of it take the
                // already-uploaded branch of sendEmotionImageMsg and skip the upload.
                if (emotion != null) {
                    emotion.setHash(uploadResponse.getHash());
                    emotion.setUrl(uploadResponse.getOriginal_img_url());
                    emotion.setThumbnail(uploadResponse.getOriginal_img_url());
                    EmojiSheet.getInstance().updateEmotion(emotion);
                }
                sendImageMsg(message, uploadResponse.getHash());
            }

            @Override
            public void onUploadError(String errorMessage) {
                // Upload errors go through the same failure path as send errors, removing the
                // placeholder and posting SentMsgErrorEvent.
                sendMessageFailure(message, errorMessage);//发送失败
                if (view != null) {
                    view.onError(0, errorMessage);
                }
            }
        });
        return message;
    }

    /**
     * Sends an image already on the server by its hash; used after an upload, for uploaded
     * stickers and for resends. parseItems runs on the io thread, before the main-thread success
     * callback stores the message.
     */
    public void sendImageMsg(final Message message, String hash) {
        Observable<Base<Message>> observable;
        if (type == 0) {
            observable = service.sendPrivateMsg(targetID, null, hash, null, null, null);
        } else {
            observable = service.sendGroupMsg(targetID, null, hash, null, null, null, null);
        }
        observable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(base -> base.getData().parseItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> sendMessageSuccess(message, base.getData()),
                        (Throwable e) -> sendMessageFailure(message, e.getMessage()));
    }

    @Override
    public Message sendEmotionImageMsg(EmotionResource emotion) {
        Message message;
        // An empty hash means the sticker exists only as a local file, whose path is held in its
        // url field.
        if (TextUtils.isEmpty(emotion.getHash())) {
            // 本地表情
            File file = new File(emotion.getUrl());
            message = sendImageMsg(file, emotion);
        } else {
            // 已上传过
            message = new Message(type, fromUserID, targetID,
                    null, emotion.getUrl(), null, null);
            message.setThumbnail_url(emotion.getThumbnail());
            message.setStatus(1);
            message.setImage_width(emotion.getWidth());
            message.setImage_height(emotion.getHeight());
            // The hash is kept as item_id so resendMsg can send this message again by hash without
            // the file.
            message.setItem_id(emotion.getHash());
            processIMClient.addProcessMessage(message);
            sendImageMsg(message, emotion.getHash());
        }
        return message;
    }

    @Override
    public Message sendVoiceMsg(final File file, float voiceDuration) {
        // The local path goes in the voice field, so the message can be played before the upload
        // ends.
        final Message message = new Message(type, fromUserID, targetID,
                null, null, file.getPath(), null);
        message.setVoice_duration(voiceDuration);

        message.setStatus(1);
        processIMClient.addProcessMessage(message);

        // Upload and send are chained: the send starts only after the upload reply, and a non-zero
        // upload code is thrown as an APIException so it reaches sendMessageFailure like any other
        // error.
        UploadUtils.createAudioUploader(file).flatMap(base -> {
            if (base.getCode() != 0) {
                throw new APIException(base.getCode(), base.getMessage());
            }
            if (type == 0) {
                return service.sendPrivateMsg(targetID, null, null, base.getData().getHash(), voiceDuration, null).map(new WrapFunction<>());
            } else {
                return service.sendGroupMsg(targetID, null, null, base.getData().getHash(), voiceDuration, null, null).map(new WrapFunction<>());
            }
        }).subscribeOn(Schedulers.io()).doOnNext(base -> {
            Message data = base.getData();
            data.parseItems();
            // Renames the recording to the md5 of its server URL plus ".amr" in the same folder,
            // the naming playVoice uses for cached voices, and points the local message at the new
            // path.
            File newFile = new File(file.getParent(), Utils.md5sum(data.getVoice_url()) + ".amr");
            file.renameTo(newFile);
            message.setVoice_url(newFile.getPath());
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> sendMessageSuccess(message, base.getData()),
                (Throwable e) -> sendMessageFailure(message, e.getMessage()));
        return message;
    }

    @Override
    public Message sendFileMsg(File file) {
        // The local path is kept in the file field; once sent it is paired with the server URL in
        // the local resource box.
        final Message message = new Message(type, fromUserID, targetID, null, null, null, file.getPath());
        // Size and name let the view show the file bubble while the upload runs.
        message.setFile_size(file.length());
        message.setFile_name(file.getName());
        message.setStatus(1);

        processIMClient.addProcessMessage(message);

        RxUpload.getInstance().uploadFile(file, new RxUpload.OnUploadEvent() {
            @Override
            public void onUploadFinished(UploadResponse uploadResponse) {
                sendFileMsg(message, uploadResponse);
            }

            @Override
            public void onUploadError(String errorMessage) {
                sendMessageFailure(message, errorMessage);
                if (view != null) {
                    view.onError(0, errorMessage);
                }
            }
        });
        return message;
    }

    /**
     * Sends a file already on the server by its file id. message is null when forwarding, and then
     * there is no placeholder to map, register or remove.
     */
    public void sendFileMsg(final Message message, UploadResponse uploadResponse) {
        Observable<Base<Message>> observable;
        if (type == 0) {
            observable = service.sendPrivateMsg(targetID, null, null, null, null, uploadResponse.getFile_id());
        } else {
            observable = service.sendGroupMsg(targetID, null, null, null, null, uploadResponse.getFile_id(), null);
        }
        Disposable disposable = observable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io()).doOnNext(base -> {
                    Message data = base.getData();
                    data.parseItems();
                    // Pairs the server file URL with the local path, so the uploaded file can
                    // later be found on the device.
                    if (message != null) {
                        //本地缓存 URL 的映射关系
                        DBClient.getInstance().getLocalResourceBox().put(new LocalResource(data.getFile_url(), message.getFile_url()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> sendMessageSuccess(message, base.getData()),
                        (Throwable e) -> sendMessageFailure(message, e.getMessage()));
        // Registered so cancelSendMsg can dispose the request; in this class only file sends
        // register a disposable, so cancelling another kind removes just the placeholder.
        if (message != null) {
            ProcessIMClient.getInstance().addDispose(message, disposable);
        }
    }

    @Override
    public void forwardingFileMsg(String fileId) {
        // Forwards a server file by id with no placeholder; success still stores and announces the
        // message, with null as the local copy.
        sendFileMsg(null, new UploadResponse(fileId));
    }

    @Override
    public void cancelSendMsg(Message message) {
        // The placeholder is removed first, then the request is disposed only if one was
        // registered and is still running.
        ProcessIMClient.getInstance().removeProcessMessage(message, true);
        Disposable removeDispose = ProcessIMClient.getInstance().removeDispose(message);
        if (removeDispose != null && !removeDispose.isDisposed()) {
            removeDispose.dispose();
        }
    }

    @Override
    public Message resendMsg(Message message) {
        // The failed message is removed first; each branch then builds and registers a fresh
        // message, except the hash image branch, which reuses this object with status reset to 1.
        processIMClient.removeProcessMessage(message, true);
        // Branches are tried in the order text, image, voice, file, so the first non-empty field
        // decides the kind resent.
        if (!TextUtils.isEmpty(message.getText())) {
            User user = null;
            Message replyMessage = null;
            // Reply data is rebuilt into minimal Message and User objects holding just the fields
            // sendTextMsg reads: id, text, sender and name.
            if (message.getReply_message_id() > 0) {
                replyMessage = new Message(message.getReply_message_id(), message.getReply_message_text(), message.getReply_user_id());
                user = new User(message.getReply_user_id(), message.getReply_user_name());
            }
            return sendTextMsg(message.getText(), replyMessage, user);
        } else if (!TextUtils.isEmpty(message.getImage_url())) {
            if (message.getImage_url().startsWith(ContentResolver.SCHEME_FILE + "://")) {
                File file = new File(message.getImage_url().replaceFirst(ContentResolver.SCHEME_FILE + "://", ""));
                if (file.exists()) {
                    return sendImageMsg(file);
                }
            } else if (!TextUtils.isEmpty(message.getItem_id())) {
                // With a stored hash the image is already on the server, so only the send step is
                // repeated.
                message.setStatus(1);
                processIMClient.addProcessMessage(message);
                sendImageMsg(message, message.getItem_id());
                return message;
            }
            // Reached when the local image file is gone, or when there is neither a local file nor
            // a hash; the method then returns null.
            view.onError(R.string.image_not_found);
        } else if (!TextUtils.isEmpty(message.getVoice_url())) {
            // Voice and file messages can only be resent from their local copy; if it is missing
            // the view is told and null is returned.
            File file = new File(message.getVoice_url());
            if (file.exists()) {
                return sendVoiceMsg(file, message.getVoice_duration());
            }
            view.onError(R.string.voice_not_found);
        } else if (!TextUtils.isEmpty(message.getFile_url())) {
            File file = new File(message.getFile_url());
            if (file.exists()) {
                return sendFileMsg(file);
            }
            view.onError(R.string.file_not_found);
        }
        // Also the result for a message with no text, image, voice or file.
        return null;
    }

    @Override
    public void sendShareMsg(String shareId, String shareTitle, String shareUrl, String shareSummary, String sharePictureUrl) {
        // Share messages get no local placeholder, so success passes null as the local copy and
        // failure only reports to the view.
        Observable<Base<Message>> observable;
        if (type == 0) {
            observable = service.sendSharePrivateMsg(targetID, shareId, shareTitle, shareUrl, shareSummary, sharePictureUrl);
        } else {
            observable = service.sendShareGroupMsg(targetID, shareId, shareTitle, shareUrl, shareSummary, sharePictureUrl);
        }
        observable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(base -> base.getData().parseItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> sendMessageSuccess(null, base.getData()),
                        (Throwable e) -> {
                            if (view != null) {
                                view.onError(0, e.getMessage());
                            }
                        });
    }

    @Override
    public void sendForwardMessage(int messageType, long[] messageIds) {
        // The content is a JSON object listing the ids, e.g. ids 7 and 9 give
        // {"message_ids":[7,9]}.
        JsonObject content = new JsonObject();
        JsonArray messageIdArray = new JsonArray();
        for (long messageId : messageIds) {
            messageIdArray.add(messageId);
        }
        content.add("message_ids", messageIdArray);

        // messageType only picks the log kind sent with the ids, 0 for user_message_log and any
        // other value for group_message_log; it is independent of this chat's own type.
        String shareType = messageType == 0 ? "user_message_log" : "group_message_log";
        Observable<Base<Message>> observable;
        if (type == 0) {
            observable = service.sendPrivateMsg(targetID, shareType, null, content.toString());
        } else {
            observable = service.sendGroupMsg(targetID, shareType, null, content.toString());
        }
        observable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(base -> base.getData().parseItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> sendMessageSuccess(null, base.getData()),
                        (Throwable e) -> {
                            if (view != null) {
                                view.onError(0, e.getMessage());
                            }
                        });
    }

    @Override
    public void getSomeMsgFromDB(long lastId) {
        // Private chats are read by chat id, which is empty for a chat never stored; groups are
        // read by group id.
        if (type == 0) {
            getMessageOffline(chat.getChat_id(), lastId);
        } else {
            getGroupMessageOffline(chat.getGroup_id(), lastId);
        }
    }

    @Override
    public void getHistoryMsg(long lastId) {
        // Uses a fixed page size of 20; getHistoryMsgWithLimit takes a caller-chosen size.
        getMessagesFromNet(lastId, 20);
    }

    @Override
    public void getHistoryMsgWithLimit(long lastId, int limit) {
        getMessagesFromNet(lastId, limit);
    }

    @Override
    public void haveRead(long messageId) {
        // A raw Observable is used so both read-receipt calls fit one variable; the result and any
        // error are ignored.
        Observable observable;
        if (type == 0) {
            observable = service.haveRead(messageId);
        } else {
            observable = service.haveReadGroup(messageId);
        }
        // The receipt is sent 100 ms after subscription.
        observable.delaySubscription(100, TimeUnit.MILLISECONDS)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .subscribe(base -> {
                }, (Object e) -> {
                });
    }

    @Override
    public void startRecord() {
        if (audioRecorder == null) {
            audioRecorder = AudioRecorder.getInstance();
        }

        // Each recording goes to a new file from StorageUtils; the recorder is prepared with
        // source, format, encoder and file before startRecord.
        storeFile = StorageUtils.createVoiceStorageFile();
        audioRecorder.prepareRecord(
                MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.AMR_NB,
                MediaRecorder.AudioEncoder.AMR_NB, storeFile);
        audioRecorder.startRecord();

        recordStartTime = System.currentTimeMillis();

        // Caps a recording at 60 s. A pending callback from an earlier recording is removed
        // first; without a new recording it can still fire after a manual stop.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::stopRecord, 60000);
    }

    @Override
    public void stopRecord() {
        // A -1 from the recorder's stopRecord means no usable recording, so nothing is reported.
        // This method also runs from the 60 s timer.
        if (audioRecorder != null && audioRecorder.stopRecord() != -1) {
            if (view != null) {
                // Duration in seconds, capped at 60: the timer fires at 60000 ms but the stop can
                // land a little later, e.g. 60030 ms gives 60.03, reported as 60.
                float durationS = (System.currentTimeMillis() - recordStartTime) / 1000.f;
                view.onRecordResult(storeFile, Math.min(durationS, 60));
            }
        }
    }

    @Override
    public void cancelRecord() {
        // Stops without reporting a result, then deletes the partial file so it is not left in
        // storage.
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
        }
        if (storeFile != null && storeFile.exists()) {
            storeFile.delete();
        }
    }

    @Override
    public void playVoice(String url) {
        if (audioPlayer == null) {
            audioPlayer = RxAudioPlayer.getInstance();
        }

        // Tapping the voice that is playing stops it instead of restarting it.
        if (TextUtils.equals(audioPath, url)
                && audioPlayer.getMediaPlayer() != null
                && audioPlayer.getMediaPlayer().isPlaying()) {
            audioPlayer.stopPlay();
            return;
        }

        // Set before any loading, so a later tap on another voice replaces it and the pending
        // playback of this one is skipped in the concatMap below.
        audioPath = url;
        File savePath;
        // Remote voices are cached under the md5 of their URL plus ".amr" in the voice folder;
        // local paths are played in place.
        if (url.startsWith("http")) {//如果是网络上的文件路径,需要先对文件进行缓存
            savePath = new File(StorageUtils.getVoiceStorageDir(), Utils.md5sum(url) + ".amr");
        } else {
            savePath = new File(url);
        }

        Observable<File> observable;
        // A cached file is emitted at once, and the view's load-start callback is skipped.
        if (savePath.exists()) {
            observable = Observable.create((ObservableEmitter<File> e) -> {
                e.onNext(savePath);
                e.onComplete();
            });
        } else {
            // Downloads synchronously on the io thread; a non-2xx status is thrown as an
            // IOException, which ends in onError below.
            observable = Observable.create(e -> {
                Request.Builder builder = new Request.Builder().url(url);
                Request request = builder.build();
                Response execute = DownloadOkhttp.getInstance().getOkHttpClient().newCall(request).execute();
                try {
                    if (!execute.isSuccessful()) {
                        throw new IOException("HTTP " + execute.code());
                    }
                    BufferedSink sink = Okio.buffer(Okio.sink(savePath));
                    try {
                        sink.writeAll(execute.body().source());
                        sink.close();
                    } catch (IOException ex) {
                        // On a write error the sink is closed and the partial file deleted, so a
                        // truncated file is not later taken as a cache hit by the exists check.
                        try {
                            sink.close();
                        } catch (IOException ignored) {
                        }
                        savePath.delete();
                        throw ex;
                    }
                } finally {
                    // The response is closed whether the download succeeded or not.
                    execute.close();
                }
                e.onNext(savePath);
                e.onComplete();
            });
            view.onStartLoadVoice();
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(file -> {
            if (view != null) {
                view.onLoadVoiceComplete();
            }
        }).observeOn(Schedulers.io()).concatMap(file -> {
            // Plays only if no other voice was chosen meanwhile; otherwise the chain completes
            // empty, and onComplete skips the view because the urls differ.
            if (TextUtils.equals(url, audioPath)) {
                return audioPlayer.play(PlayConfig.file(file).looping(false).build());
            } else {
                return Observable.empty();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDetach can cancel playback.
                        audioDispo = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Download and playback errors end the voice like a normal finish, but the
                        // view hears of it only while this url is still the current one.
                        audioDispo = null;
                        if (view != null && TextUtils.equals(url, audioPath)) {
                            view.onPlayVoiceComplete();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        audioDispo = null;
                        if (view != null && TextUtils.equals(url, audioPath)) {
                            view.onPlayVoiceComplete();
                        }
                    }
                });
    }

    @Override
    public void sendTypingStatus(boolean typing) {
        Observable observable;
        // "1" marks typing and "0" stopped; results and errors are ignored.
        String status = typing ? "1" : "0";
        if (type == 0) {
            observable = service.sendTypingStatus(targetID, status);
        } else {
            observable = service.sendTypingStatusGroup(targetID, status);
        }
        observable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
        }, (Object o) -> {
        });
    }

    @Override
    public void sentMsg(Message message) {
        // Stores a message sent or received elsewhere; for a private chat it also fills an empty
        // chat id, without saving the chat as sendMessageSuccess does.
        if (type == 0) {
            // 私聊
            if (TextUtils.isEmpty(chat.getChat_id())) {
                chat.setChat_id(message.getChat_id());
            }
            ChatClient.getInstance().putMessage(message);
        } else {
            ChatClient.getInstance().putGroupMessage(new GroupMessage(message));
        }
    }

    @Override
    public void openRedp(String redpID) {
        // A second call while a request is pending is ignored, whatever red packet id it names.
        if (openObservable != null) {
            return;
        }
        openObservable = redpService.openRedp(redpID);

        openObservable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Base<RedpResponse> base) -> {
                    openObservable = null;
                    if (view != null) {
                        view.onOpenRedpSuccess(base.getData());
                    }
                }, (Throwable throwable) -> {
                    openObservable = null;
                    if (view != null) {
                        // Server errors pass their own code; any other failure is reported with
                        // code 0.
                        if (throwable instanceof APIException) {
                            view.onOpenRedpFailure(((APIException) throwable).getCode(), ((APIException) throwable).getMessage());
                        } else {
                            view.onOpenRedpFailure(0, throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getRedPInfo(String redPID) {
        redpService.getRedpInfo(redPID).map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Base<RedpResponse> base) -> {
                    if (view != null) {
                        view.onShowRedpInfo(base.getData());
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onRedpInfoError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void getGroupInfo(String groupId) {
        // Errors are ignored; the view is updated only on success.
        service.getGroupInfo(groupId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.showGroupInfo(base.getData().getGroup());
                    }
                }, throwable -> {
                });
    }

    @Override
    public void deleteMember(String groupId, String memberId) {
        service.deleteGroupMember(groupId, memberId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onDeleteMemberSuccess();
                    }
                    // 需要减一
                    chat.setMember_count(chat.getMember_count() - 1);
                    // The decrement changes only the local chat object; the event carries the new
                    // count to listeners.
                    EventBus.getDefault().post(new GroupMemberEvent(chat.getMember_count()));
                }, (Throwable e) -> {
                    if (view != null) {
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void deleteChannelMessage(long messageID) {
        // The local copy is removed on the io thread only after the server confirms the delete,
        // before the view is told.
        service.deleteChannelMessage(messageID)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io()).doOnNext(base -> {
                    // 如果删除成功，本地也删除该数据
                    ChatClient.getInstance().removeChannelMessage(messageID);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onDeleteMessageSuccess(messageID);
                    }
                }, (Throwable e) -> {
                    if (view != null) {
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void openCandy(String candyID) {
        // Created on first use, unlike the services built in the constructor.
        if (groupService == null) {
            groupService = APIClient.getInstance().createService(GroupService.class);
        }
        groupService.openCandy(candyID)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onOpenCandySuccess();
                    }
                }, (Throwable throwable) -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void deleteMemberMessage(final String circleId, final String userId, String duration) {
        service.deleteMemberMessage(circleId, userId, duration)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Local messages for this circle and user are removed only after the server
                    // confirms; duration is passed only to the server.
                    ChatClient.getInstance().removeAllByCircleId(circleId, userId);
                    if (view != null) {
                        view.onDeleteMessageSuccess(base.getMessage());
                    }
                }, (Throwable throwable) -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void deleteMember24hMessage(String groupId, String memberId) {
        // Unlike deleteMemberMessage, nothing is removed locally here; only the view is told.
        service.deleteMember24hMessage(groupId, memberId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onDeleteMessageSuccess(base.getMessage());
                    }
                }, (Throwable throwable) -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void getDisplayName(Message message) {

    }

    @Override
    public void getGifEmotion() {
        // A package list already held by EmojiSheet is shown directly; the network is asked only
        // when none is held.
        List<EmotionPackage> packageList = EmojiSheet.getInstance().getEmotionPackageList();
        if (packageList == null) {
            // The fetched map's values are saved to emotion_package.json on the io thread and
            // cached in EmojiSheet; on failure the view gets EmojiSheet's local package list
            // instead.
            service.getGifEmotion(null)
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .doOnNext(base -> StorageUtils.store("emotion_package.json", new ArrayList<Object>(base.getData().values())))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(base -> {
                        List<EmotionPackage> list = new ArrayList<>(base.getData().values());
                        EmojiSheet.getInstance().setEmotionPackageList(list);
                        if (view != null) {
                            view.showGifEmotion(list);
                        }
                    }, (Throwable e) -> {
                        if (view != null) {
                            view.showGifEmotion(EmojiSheet.getInstance().getLocalEmotionPackageList());
                        }
                    });
        } else {
            view.showGifEmotion(packageList);
        }
    }

    @Override
    public void setMessageFeatured(final long messageId, final boolean isFeatured) {
        // "1" marks the message featured and "0" clears it; the view gets both values back on
        // success.
        service.setMessageFeatured(messageId, isFeatured ? "1" : "0")
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onMessageFeatured(messageId, isFeatured);
                    }
                }, (Throwable throwable) -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void reportMessage(int type, Message message) {
        // The type parameter hides the field: 1 maps to group_message, 0 to user_message, 4 to
        // circle_channel_message, and any other value leaves messageType null. The reason sent is
        // always "spam".
        String messageType = null;
        if (type == 1)
            messageType = "group_message";
        else if (type == 0)
            messageType = "user_message";
        else if (type == 4)
            messageType = "circle_channel_message";
        service.reportMessage(messageType, message.getMessage_id(), "spam")
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Base<ReportResponse> base) -> {
                    if (view != null) {
                        // isIs_delete from the server is passed on with the message; failures use
                        // error code 101.
                        view.onReportSuccess(message, base.getData().isIs_delete());
                    }
                }, (Throwable throwable) -> {
                    if (view != null) {
                        view.onError(101, throwable.getMessage());
                    }
                });
    }

    /*-------------------------------------------------callback------------------------------------------------*/

    public void sendMessageSuccess(Message processMessage, Message message) {
        // processMessage is the local placeholder, null for shares and forwards; message is the
        // server copy.
        if (type == 0) {
            // The first successful send in a new private chat supplies the chat id, and the chat
            // is saved at that point.
            if (TextUtils.isEmpty(chat.getChat_id())) {
                chat.setChat_id(message.getChat_id());
                ChatClient.getInstance().putChat(chat);
            }
            ChatClient.getInstance().putMessage(message);
        } else {
            if (processMessage != null) {
                // The server message does not carry reply data for groups, so it is copied from
                // the local copy.
                message.setReply_message_id(processMessage.getReply_message_id());
                message.setReply_user_id(processMessage.getReply_user_id());
                message.setReply_user_name(processMessage.getReply_user_name());
                message.setReply_message_text(processMessage.getReply_message_text());
            }
            ChatClient.getInstance().putGroupMessage(new GroupMessage(message));
        }
        // The placeholder is unregistered with true here, where sendMessageFailure passes false,
        // and takes the server's file id.
        if (processMessage != null) {
            processIMClient.removeProcessMessage(processMessage, true);
            processIMClient.removeDispose(processMessage);
            processMessage.setFile_id(message.getFile_id());
        }
        // The event carries both copies so listeners can replace the placeholder with the server
        // message.
        EventBus.getDefault().post(new SentMsgEvent(type, message, processMessage));
    }

    /**
     * message may be null; the view is still told of the error.
     */
    public void sendMessageFailure(Message message, String errorMessage) {
        if (view != null) {
            view.onError(0, errorMessage);
        }
        if (message != null) {
            // After removal, SentMsgErrorEvent announces that this message failed.
            processIMClient.removeProcessMessage(message, false);
            processIMClient.removeDispose(message);
            EventBus.getDefault().post(new SentMsgErrorEvent(message));
        }
    }

    public final void getMessagesFromNet(long lastId, int limit) {
        if (observable != null) {
            return;
        }
        // A lastId of 0 or less asks for the newest page with no start id; a positive lastId
        // becomes the start id for the next older page.
        String startID = null;
        if (lastId > 0) {
            startID = String.valueOf(lastId);
        }

        if (type == 0) {
            observable = service.getPrivateChatList(targetID, startID, limit, null);
        } else {
            observable = service.getGroupChatList(targetID, startID, limit, null);
        }

        observable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io()).doOnNext(base -> {
                    // Parsing and storing run on the io thread. Private pages are stored every
                    // time; group pages only on the first page.
                    List<Message> data = base.getData().getMessages();
                    if (data != null && data.size() > 0) {
                        for (Message message : data) {
                            message.parseItems();
                        }

                        if (type == 0) {
                            ChatClient.getInstance().putMessages(data);
                        }
                    }
                    // On the first page the unsent list is reloaded, replacing any list the
                    // offline path loaded earlier.
                    if (lastId == 0) {
                        // 发送失败的消息重新加载进来，一起显示
                        failList = processIMClient.loadProcessMessage(DBClient.getInstance().getProcessMessageBox(), type, targetID);
                        if (type == 1) {
                            // 清除本地消息
                            if (data != null && data.size() > 0) {
                                // removeOldByGroupId gets the id of the page's last message, or 0
                                // for an empty page, before the page is stored as group messages.
                                ChatClient.getInstance().removeOldByGroupId(targetID, data.get(data.size() - 1).getMessage_id());
                                List<GroupMessage> list = new ArrayList<>();
                                GroupMessage group;
                                for (Message item : data) {
                                    group = new GroupMessage(item);
                                    list.add(group);
                                }
                                ChatClient.getInstance().putGroupMessages(list);
                            } else {
                                ChatClient.getInstance().removeOldByGroupId(targetID, 0);
                            }
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The guard is cleared on both outcomes so the next page can be requested.
                    observable = null;
                    showHistoryMsg(base.getData().getMessages());
                }, (Throwable e) -> {
                    observable = null;
                    if (view != null) {
                        view.getHistoryMsgFailure(e.getMessage());
                    }
                });
    }

    /**
     * 私聊从数据库取消息
     */
    public final void getMessageOffline(String chatId, long lastId) {
        // The first offline load reads the unsent messages and copies them into offlineFailList;
        // later pages reuse them.
        Observable.create((ObservableEmitter<List<Message>> e) -> {
            if (failList == null) {
                failList = processIMClient.loadProcessMessage(DBClient.getInstance().getProcessMessageBox(), 0, targetID);
                offlineFailList.addAll(failList);
            }

            // A private chat with no id has nothing stored, so an empty list is emitted.
            if (TextUtils.isEmpty(chatId)) {
                e.onNext(Collections.<Message>emptyList());
            } else {
                QueryBuilder<Message> builder = DBClient.getInstance().getMessageBox().query();
                builder.equal(Message_.chat_id, chatId);
                // Newest first by message id; with lastId > 0 only older rows match, so each call
                // returns the next older page of at most limit rows.
                builder.orderDesc(Message_.message_id);
                if (lastId > 0)
                    builder.less(Message_.message_id, lastId);

                Query<Message> query = builder.build();
                List<Message> result = query.find(0, limit);
                // Closed right after find, since the query is built anew on each call.
                query.close();
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSomeMsgFromDB, (Throwable throwable) -> {
                    showSomeMsgFromDB(null);
                    throwable.printStackTrace();
                });
    }

    public final void getGroupMessageOffline(String groupId, long lastId) {
        Observable.create((ObservableEmitter<List<Message>> e) -> {
            if (failList == null) {
                failList = processIMClient.loadProcessMessage(DBClient.getInstance().getProcessMessageBox(), 1, targetID);
                offlineFailList.addAll(failList);
            }

            QueryBuilder<GroupMessage> builder = DBClient.getInstance().getGroupMessageBox().query();
            builder.equal(GroupMessage_.group_id, groupId);
            builder.orderDesc(GroupMessage_.message_id);
            if (lastId > 0) {
                builder.less(GroupMessage_.message_id, lastId);
            }

            Query<GroupMessage> query = builder.build();
            // The raw result is copied into a new ArrayList, giving insertFailMessage a list it
            // can insert into.
            List temp = query.find(0, limit);
            query.close();
            e.onNext(new ArrayList<>(temp));
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSomeMsgFromDB, (Throwable throwable) -> {
                    showSomeMsgFromDB(null);
                    throwable.printStackTrace();
                });
    }

    /**
     * 显示从数据库中取出来的消息
     */
    public void showSomeMsgFromDB(List<Message> list) {
        if (view == null) {
            return;
        }
        // With unsent messages pending, an empty page shows only them; otherwise they are merged
        // into the page.
        if (offlineFailList != null && !offlineFailList.isEmpty()) {
            if (list == null || list.isEmpty()) {
                view.showSomeMsgFromDB(offlineFailList);
            } else {
                view.showSomeMsgFromDB(insertFailMessage(list, offlineFailList));
            }
        } else {
            view.showSomeMsgFromDB(list);
        }
    }

    /**
     * 显示从网络中取出来的消息
     */
    public void showHistoryMsg(List<Message> list) {
        if (view == null) {
            return;
        }
        // A null page becomes an empty list, because insertFailMessage adds into it.
        if (failList != null && !failList.isEmpty()) {
            view.showHistoryMsg(insertFailMessage(list != null ? list : new ArrayList<>(), failList));
        } else {
            view.showHistoryMsg(list);
        }
    }

    /**
     * 把发送错误的消息插入到列表中
     */
    public final List<Message> insertFailMessage(List<Message> list1, List<Message> list2) {
        // Merges unsent messages (list2) into a newest-first page (list1) by create time, mutating
        // both: placed messages move from list2 into list1, and the rest stay in list2 for later
        // pages.
        int size1 = list1.size();
        int size2 = list2.size();

        // Merges only when the last unsent message is not newer than the page's newest; otherwise
        // all of list2 goes to the front. If even the first unsent message is not newer than the
        // page's oldest, the page is returned unchanged.
        if (size1 != 0 && list2.get(size2 - 1).getCreate_time_usec() <= list1.get(0).getCreate_time_usec()) {
            if (list2.get(0).getCreate_time_usec() <= list1.get(size1 - 1).getCreate_time_usec()) {
                return list1;
            }

            int i;
            for (Iterator<Message> iterator = list2.iterator(); iterator.hasNext(); ) {
                Message message = iterator.next();
                // Finds the first older page entry and inserts before it, e.g. times [50,40,30]
                // with unsent [45,35]: 45 goes at index 1, then 35 at index 3, giving
                // [50,45,40,35,30].
                for (i = 0; i < list1.size(); i++) {
                    if (message.getCreate_time_usec() > list1.get(i).getCreate_time_usec()) {
                        // Text equal to the newer neighbour's is taken as already delivered: the
                        // placeholder is dropped, and the message is neither inserted nor removed
                        // from list2.
                        if (!TextUtils.isEmpty(message.getText()) && i != 0
                                && TextUtils.equals(message.getText(), list1.get(i - 1).getText())) {
                            ProcessIMClient.getInstance().removeProcessMessage(message, true);
                            break;
                        }
                        // Takes the id of the message it is placed before, so id-based paging
                        // treats it as sitting at that position.
                        message.setMessage_id(list1.get(i).getMessage_id());
                        list1.add(i, message);
                        iterator.remove();
                        break;
                    }
                }
                // No older page entry was found, so this and any later unsent messages stay in
                // list2 for an older page.
                if (i == list1.size()) {
                    break;
                }
            }
        } else {
            // list2 is cleared so these messages are not merged again into later pages.
            list1.addAll(0, list2);
            list2.clear();
        }

        return list1;
    }
}
