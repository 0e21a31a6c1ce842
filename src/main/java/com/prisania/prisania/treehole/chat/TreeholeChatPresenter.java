/*
 * Drives the treehole chat screen for one chat. It sends text, image, emotion, voice and file
 * messages through the treehole service, loads history from the network and from the local
 * database, records and plays voice clips, and loads GIF emotion packages. Each send first
 * registers a local message in the process-message client so the view can show it at once. Any
 * media is then uploaded and the message sent; on the main thread the local entry is either
 * swapped for the server's copy with a SentMsgEvent, or kept as failed with a SentMsgErrorEvent.
 * Messages still sending or failed are held in two lists and merged by creation time into pages
 * shown from the database or the network. The view is null after onDetach, so the asynchronous
 * callbacks test it before use.
 */
package com.prisania.prisania.treehole.chat;

import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.prisania.prisania.R;
import com.prisania.prisania.chat.user.ChatContract;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.APIException;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.EmotionPackage;
import com.prisania.prisania.model.api.bean.MessageResponse;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.ChatService;
import com.prisania.prisania.model.api.service.TreeholeService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.loader.DownloadOkhttp;
import com.prisania.prisania.model.data.loader.RxUpload;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.event.SentMsgErrorEvent;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.EmojiSheet;
import com.prisania.prisania.model.im.ProcessIMClient;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.model.im.bean.LocalResource;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.model.im.bean.TreeholeMessage;
import com.prisania.prisania.model.im.bean.TreeholeMessage_;
import com.prisania.prisania.util.FrescoUtils;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.util.UploadUtils;
import com.prisania.prisania.util.Utils;
import com.github.piasy.rxandroidaudio.AudioRecorder;
import com.github.piasy.rxandroidaudio.PlayConfig;
import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the shared chat presenter contract for treehole chats; contract methods with empty
 * bodies have no effect here.
 */
public class TreeholeChatPresenter implements ChatContract.Presenter {

    /**
     * Set by the constructor and onAttach and cleared by onDetach; null means there is no screen
     * to report to.
     */
    public ChatContract.View view;
    public ChatBase chat;



    /**
     * Shared store of in-flight and failed messages and of their request disposables, keyed by the
     * local message.
     */
    public ProcessIMClient processIMClient;



    /**
     * Page size for database reads, fixed at 20 by the constructor; network paging takes its own
     * limit argument.
     */
    public int limit;

    /**
     * Passed to every Message this presenter builds and to the process-message lookups; the
     * constructor fixes it at 3.
     */
    public int type;
    /**
     * The chat id that serves as send target, history key and process-message filter.
     */
    public String targetID;
    public String fromUserID;



    /**
     * Sending or failed messages for this chat, loaded lazily and merged into network pages;
     * insertFailMessage removes entries as it places them.
     */
    public List<Message> failList;
    /**
     * Copy of failList taken on the first database read, consumed by showSomeMsgFromDB separately
     * from failList.
     */
    public List<Message> offlineFailList;



    /**
     * Output file of the current recording; cancelRecord deletes it.
     */
    public File storeFile;
    /**
     * Wall-clock start of the recording in milliseconds, used to compute the clip length.
     */
    public long recordStartTime;
    public AudioRecorder audioRecorder;
    public RxAudioPlayer audioPlayer;
    /**
     * URL of the clip most recently asked to play; the playback chain compares against it so a
     * clip superseded by a later tap neither plays nor reports completion.
     */
    public String audioPath;
    /**
     * Subscription of the current playback chain, kept so onDetach can dispose it and reset to
     * null when playback ends or fails.
     */
    public Disposable audioDispo;


    /**
     * Non-null while a history request is in flight; getMessagesFromNet returns early until a
     * subscriber callback resets it, so overlapping page requests are dropped.
     */
    public Observable<Base<MessageResponse>> observable;




    /**
     * Bound to the looper of the thread that builds the presenter; it holds the 60-second
     * recording auto-stop.
     */
    public Handler handler = new Handler();
    public TreeholeService treeholeService;

    /**
     * The chat's id becomes the target, and the current user from DataCenter becomes the sender of
     * every local message.
     */
    public TreeholeChatPresenter(ChatContract.View view, ChatBase chat) {
        this.limit = 20;
        this.offlineFailList = new ArrayList<>();
        this.processIMClient = ProcessIMClient.getInstance();
        this.view = view;
        this.chat = chat;
        this.type = 3;
        this.targetID = chat.getChat_id();

        treeholeService = APIClient.getInstance().createService(TreeholeService.class);

        fromUserID = DataCenter.getInstance().getUser().getUser_id();
    }

    @Override
    public void onAttach(ChatContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
        // Drops a pending recording auto-stop so it cannot fire after the screen leaves.
        handler.removeCallbacksAndMessages(null);
        if (audioDispo != null) {
            audioDispo.dispose();
        }
        if (audioPlayer != null) {
            audioPlayer.stopPlay();
        }
    }

    @Override
    public void sentMsg(Message message) {
    }

    @Override
    public Message sendTextMsg(String msgText, Message replyMsg, User replyUser) {
        Message message = new Message(type, fromUserID, targetID, msgText, null, null, null);
        // Each outgoing local message gets status 1 before it is registered, so the view can show
        // it before the request runs.
        message.setStatus(1);
        processIMClient.addProcessMessage(message);
        Disposable disposable = treeholeService.sendPrivateMsg(targetID, msgText, null, null, null, null)
                .map(new WrapFunction<Message>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> sendMessageSuccess(message, base.getData()), throwable -> sendMessageFailure(message, throwable.getMessage()));
        // Stored against the message so cancelSendMsg can abort the request.
        processIMClient.addDispose(message, disposable);
        return message;
    }

    @Override
    public Message sendImageMsg(File file) {
        return sendImageMsg(file, null);
    }

    public final Message sendImageMsg(File file, EmotionResource emotionResource) {
        Uri emotionUri = Uri.fromFile(file);

        // 获取图片宽高
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Only the header is decoded, which fills outWidth and outHeight without allocating
        // pixels, so the placeholder can be laid out at the image's size.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opt);

        String localUrl = "file://" + emotionUri.getPath();
        // 设置一些本地url给插入消息队列做临时显示
        final Message entity = new Message(type, fromUserID, targetID, null, localUrl, null, null);
        entity.setStatus(1);
        entity.setImage_width(opt.outWidth);
        entity.setImage_height(opt.outHeight);
        processIMClient.addProcessMessage(entity);

        RxUpload.getInstance().uploadImage(file, new RxUpload.OnUploadEvent() {
            @Override
            public void onUploadFinished(UploadResponse response) {
                // Registering the local file under the remote URL in the Fresco cache lets the
                // sent image display without a download.
                FrescoUtils.cacheLocalFileAsRemoteURL(response.getOriginal_img_url(), file);
                // 更新表情包信息
                if (emotionResource != null) {
                    emotionResource.setHash(response.getHash());
                    emotionResource.setUrl(response.getOriginal_img_url());
                    emotionResource.setThumbnail(response.getOriginal_img_url());
                    EmojiSheet.getInstance().updateEmotion(emotionResource);
                }
                // The upload hash is all the send request carries for an image.
                sendImageMsg(entity, response.getHash());
            }

            @Override
            public void onUploadError(String error) {
                sendMessageFailure(entity, error);
                if (view != null)
                    view.onError(0, error);
            }
        });
        return entity;
    }

    /**
     * Second step of an image send, also used for emotions already uploaded: sends the hash and
     * resolves the local placeholder with the server message.
     */
    public final void sendImageMsg(final Message localMsg, String hash) {
        Disposable disposable = treeholeService.sendPrivateMsg(targetID, null, hash, null, null, null)
                .map(new WrapFunction<Message>())
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> result.getData().parseItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> sendMessageSuccess(localMsg, base.getData()), throwable -> sendMessageFailure(localMsg, throwable.getMessage()));
        processIMClient.addDispose(localMsg, disposable);
    }

    @Override
    public Message sendEmotionImageMsg(EmotionResource res) {
        Message message;
        // 检查表情包是否已上传过
        if (TextUtils.isEmpty(res.getHash())) {
            message = sendImageMsg(new File(res.getUrl()), res);
        } else {
            // For an uploaded emotion, the placeholder uses the stored remote url, thumbnail and
            // size, and only the send request is made.
            message = new Message(type, fromUserID, targetID, null, res.getUrl(), null, null);
            message.setThumbnail_url(res.getThumbnail());
            message.setStatus(1);
            message.setImage_width(res.getWidth());
            message.setImage_height(res.getHeight());
            processIMClient.addProcessMessage(message);
            sendImageMsg(message, res.getHash());
        }
        return message;
    }

    @Override
    public Message sendVoiceMsg(File file, float duration) {
        Message message = new Message(type, fromUserID, targetID, null, null, file.getPath(), null);
        message.setVoice_duration(duration);
        message.setStatus(1);
        processIMClient.addProcessMessage(message);
        // Upload and send are chained in one stream, so disposing the single stored disposable
        // stops whichever stage is running.
        Disposable disposable = UploadUtils.createAudioUploader(file)
                .flatMap(new Function<Base<UploadResponse>, Observable<Base<Message>>>() {
                    @Override
                    public Observable<Base<Message>> apply(Base<UploadResponse> result) throws Exception {
                        // A non-zero upload code becomes an APIException, routing the chain to the
                        // failure handler with the server's message.
                        if (result.getCode() != 0) {
                            throw new APIException(result.getCode(), result.getMessage());
                        }
                        // Voice is sent by hash together with the duration the recorder reported.
                        return treeholeService.sendPrivateMsg(targetID, null, null, result.getData().getHash(), duration, null)
                                .map(new WrapFunction<Message>());
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> {
                    Message resultData = result.getData();
                    resultData.parseItems();
                    // 语音文件 rename 为远程地址 md5.amr
                    File newRemoteFile = new File(file.getParent(), Utils.md5sum(resultData.getVoice_url()) + ".amr");
                    file.renameTo(newRemoteFile);
                    // The local message now points at the renamed file.
                    message.setVoice_url(newRemoteFile.getPath());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> sendMessageSuccess(message, base.getData()), throwable -> sendMessageFailure(message, throwable.getMessage()));
        processIMClient.addDispose(message, disposable);
        return message;
    }

    @Override
    public Message sendFileMsg(File file) {
        // The local path goes into file_url, where the view and resendMsg find the file.
        final Message msg = new Message(type, fromUserID, targetID, null, null, null, file.getPath());
        // 设置全局的一些信息 localurl \ size \ name
        msg.setFile_size(file.length());
        msg.setFile_name(file.getName());
        msg.setStatus(1);
        // 插入消息队列
        processIMClient.addProcessMessage(msg);
        RxUpload.OnUploadEvent event = new RxUpload.OnUploadEvent() {
            @Override
            public void onUploadFinished(UploadResponse response) {
                // After the upload, the returned file id is sent as the message.
                sendFileMsg(msg, response);
            }

            @Override
            public void onUploadError(String error) {
                sendMessageFailure(msg, error);
                if (view != null)
                    view.onError(0, error);
            }
        };
        RxUpload.getInstance().uploadFile(file, event);
        return msg;
    }

    /**
     * Sends an uploaded or forwarded file by id; localMsg is null when forwarding, and then
     * nothing is registered as in flight.
     */
    public final void sendFileMsg(final Message localMsg, UploadResponse uploadResponse) {
        Disposable disposable = treeholeService.sendPrivateMsg(targetID, null, null, null, null, uploadResponse.getFile_id())
                .map(new WrapFunction<Message>())
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> {
                    Message resultData = result.getData();
                    resultData.parseItems();
                    if (localMsg != null) {
                        // Records the server file URL against the local path in the local resource
                        // box.
                        LocalResource res = new LocalResource(resultData.getFile_url(), localMsg.getFile_url());
                        DBClient.getInstance().getLocalResourceBox().put(res);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> sendMessageSuccess(localMsg, base.getData()),
                        throwable -> sendMessageFailure(localMsg, throwable.getMessage())
                );
        if (localMsg != null) {
            ProcessIMClient.getInstance().addDispose(localMsg, disposable);
        }
    }

    @Override
    public void forwardingFileMsg(String fileId) {
        // Forwarding reuses an existing file id, so no upload runs and no placeholder is shown;
        // success still posts a SentMsgEvent with a null local message.
        UploadResponse uploadResponse = new UploadResponse(fileId);
        sendFileMsg(null, uploadResponse);
    }

    @Override
    public void cancelSendMsg(Message message) {
        // The message leaves the in-flight store first, then its request is disposed if it is
        // still running.
        ProcessIMClient.getInstance().removeProcessMessage(message, true);
        Disposable dis = ProcessIMClient.getInstance().removeDispose(message);
        if (dis != null && !dis.isDisposed()) {
            dis.dispose();
        }
    }

    @Override
    public Message resendMsg(Message message) {
        // The old entry is removed before sending anew, so a resend produces a new local message
        // rather than reusing the failed one.
        processIMClient.removeProcessMessage(message, true);
        // Content type is chosen by the first non-empty field, in the order text, image, voice,
        // file.
        if (!TextUtils.isEmpty(message.getText())) {
            User replyUser = null;
            Message replyMsg = null;
            // A positive reply id rebuilds the reply target from the reply fields stored on the
            // message.
            if (message.getReply_message_id() > 0) {
                replyMsg = new Message(message.getReply_message_id(), message.getReply_message_text(), message.getReply_user_id());
                replyUser = new User(message.getReply_user_id(), message.getReply_user_name());
            }
            return sendTextMsg(message.getText(), replyMsg, replyUser);
        } else if (!TextUtils.isEmpty(message.getImage_url())) {
            if (message.getImage_url().startsWith("file://")) {
                File file = new File(message.getImage_url().replaceFirst("file://", ""));
                if (file.exists()) {
                    return sendImageMsg(file);
                }
            }
            view.onError(R.string.image_not_found);
        } else if (!TextUtils.isEmpty(message.getVoice_url())) {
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

        // Null when the file is gone or the message has no sendable content.
        return null;
    }

    @Override
    public void sendShareMsg(String shareId, String shareTitle, String shareUrl, String shareSummary, String sharePictureUrl) {
        // Shares have no local placeholder, so success passes null as the local message and errors
        // go straight to the view.
        treeholeService.sendSharePrivateMsg(targetID, shareId, shareTitle, shareUrl, shareSummary, sharePictureUrl)
                .map(new WrapFunction<Message>())
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> result.getData().parseItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> sendMessageSuccess(null, base.getData()),
                        throwable -> {
                            if (view != null) {
                                view.onError(0, throwable.getMessage());
                            }
                        }
                );
    }

    @Override
    public void setMessageFeatured(long messageID, boolean featured) {

    }

    @Override
    public void getDisplayName(Message item) {

    }

    @Override
    public void openCandy(String candyID) {

    }

    @Override
    public void reportMessage(int reportType, Message message) {

    }

    @Override
    public void getRedPInfo(String id) {

    }

    @Override
    public void openRedp(String id) {

    }


    @Override
    public void sendTypingStatus(boolean typing) {

    }

    @Override
    public void getGroupInfo(String groupID) {
    }

    @Override
    public void sendForwardMessage(int fType, long[] messageIDs) {

    }

    @Override
    public void deleteMember(String groupID, String userId) {

    }

    @Override
    public void deleteMemberMessage(String circleId, String userId, String duration) {

    }

    @Override
    public void deleteMember24hMessage(String groupID, String memberID) {

    }

    @Override
    public void deleteChannelMessage(long messageId) {

    }

    @Override
    public void getSomeMsgFromDB(long messageID) {
        // Database paging uses the chat's own id and the oldest message id already shown.
        getMessageOffline(this.chat.getChat_id(), messageID);
    }

    @Override
    public void getHistoryMsg(long messageID) {
        // Default network page size is 20.
        getMessagesFromNet(messageID, 20);
    }

    @Override
    public void getHistoryMsgWithLimit(long messageID, int limit) {
        getMessagesFromNet(messageID, limit);
    }

    @Override
    public void haveRead(long messageId) {
        // Delayed by 100 ms; both result and error are ignored.
        treeholeService.haveRead(messageId)
                .delaySubscription(100, TimeUnit.MILLISECONDS)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        r -> {},
                        t -> {}
                );
    }

    @Override
    public void startRecord() {
        // The recorder is obtained once and reused for later recordings.
        if (audioRecorder == null)
            audioRecorder = AudioRecorder.getInstance();
        storeFile = StorageUtils.createVoiceStorageFile();
        // Records AMR narrowband from the microphone into a fresh storage file.
        audioRecorder.prepareRecord(MediaRecorder.AudioSource.MIC,
                MediaRecorder.OutputFormat.AMR_NB,
                MediaRecorder.AudioEncoder.AMR_NB, storeFile);
        audioRecorder.startRecord();
        recordStartTime = System.currentTimeMillis();

        // Any earlier auto-stop is dropped before scheduling a new one, so only the latest
        // recording is capped at 60 seconds.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::stopRecord, 60 * 1000);
    }

    @Override
    public void stopRecord() {
        // The view receives a result only when stopRecord does not return -1 and a view is
        // attached.
        if (audioRecorder != null && audioRecorder.stopRecord() != -1) {
            if (view != null) {
                // Duration comes from wall-clock time and is clamped to 60 s; a stop 61,500 ms
                // after start gives 61.5, reported as 60.
                float duration = (System.currentTimeMillis() - recordStartTime) / 1000f;
                duration = Math.min(duration, 60f);
                view.onRecordResult(storeFile, duration);
            }
        }
    }

    @Override
    public void cancelRecord() {
        if (audioRecorder != null)
            audioRecorder.stopRecord();
        // Removes the recorded file so a cancelled clip leaves no file behind.
        if (storeFile != null && storeFile.exists())
            storeFile.delete();
    }

    @Override
    public void playVoice(final String url) {
        if (audioPlayer == null)
            audioPlayer = RxAudioPlayer.getInstance();
        // Tapping the clip that is currently playing stops it instead of restarting it.
        if (TextUtils.equals(audioPath, url) && audioPlayer.getMediaPlayer() != null && audioPlayer.getMediaPlayer().isPlaying()) {
            audioPlayer.stopPlay();
            return;
        }
        audioPath = url;

        File file;
        // Remote URLs map to a cache file named md5(url).amr in the voice storage directory; other
        // values are used as local paths.
        if (url.startsWith("http")) {
            file = new File(StorageUtils.getVoiceStorageDir(), Utils.md5sum(url) + ".amr");
        } else {
            file = new File(url);
        }
        Observable<File> downloadObservable;
        // A cached or local file is emitted as is, with no network call.
        if (file.exists()) {
            downloadObservable = Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> e) throws Exception {
                    e.onNext(file);
                    e.onComplete();
                }
            });
        } else {
            downloadObservable = Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> e) throws Exception {
                    Request request;
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    request = builder.build();
                    // Blocking call; it runs on the io scheduler chosen below.
                    Response response = DownloadOkhttp.getInstance().getOkHttpClient().newCall(request).execute();
                    try {
                        // A non-2xx status becomes an IOException, which the catch below handles
                        // like any other failure.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        try {
                            sink.writeAll(response.body().source());
                        } finally {
                            sink.close();
                        }
                    } catch (Exception ex) {
                        // A failed or partial download is deleted, so a later attempt does not
                        // find a broken file and skip the download.
                        file.delete();
                        throw ex;
                    } finally {
                        // The response is closed on every path, after the sink.
                        response.close();
                    }
                    e.onNext(file);
                    e.onComplete();
                }
            });
            // Loading UI is shown only when a download is needed.
            view.onStartLoadVoice();
        }
        downloadObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        if (view != null) {
                            view.onLoadVoiceComplete();
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .concatMap(new Function<File, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(File file) throws Exception {
                        // If another clip was requested while this one loaded, this file is not
                        // played.
                        if (TextUtils.equals(url, audioPath)) {
                            return audioPlayer.play(PlayConfig.file(file).looping(false).build());
                        }
                        return Observable.empty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDetach can dispose the chain.
                        audioDispo = d;
                    }

                    @Override
                    public void onNext(final Boolean aBoolean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        audioDispo = null;
                        // Only the clip still current reports completion, so a superseded clip
                        // does not reset the view of a newer one.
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
    public void getGifEmotion() {
        // A non-null in-memory list is shown directly without a request.
        final List<EmotionPackage> list = EmojiSheet.getInstance().getEmotionPackageList();
        if (list == null) {
            APIClient.getInstance().createService(ChatService.class)
                    .getGifEmotion(null)
                    .map(new WrapFunction<LinkedHashMap<String, EmotionPackage>>())
                    .subscribeOn(Schedulers.io())
                    .doOnNext(new Consumer<Base<LinkedHashMap<String, EmotionPackage>>>() {
                        @Override
                        public void accept(Base<LinkedHashMap<String, EmotionPackage>> mapBase) throws Exception {
                            // The fetched packages are written to emotion_package.json on the io
                            // thread before display.
                            StorageUtils.store("emotion_package.json", new ArrayList<EmotionPackage>(mapBase.getData().values()));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Base<LinkedHashMap<String, EmotionPackage>>>() {
                        @Override
                        public void accept(Base<LinkedHashMap<String, EmotionPackage>> result) throws Exception {
                            final List<EmotionPackage> list = new ArrayList<>(result.getData().values());
                            EmojiSheet.getInstance().setEmotionPackageList(list);
                            if (view != null) {
                                view.showGifEmotion(list);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (view != null) {
                                // On failure the view gets the locally stored packages instead.
                                view.showGifEmotion(EmojiSheet.getInstance().getLocalEmotionPackageList());
                            }
                        }
                    });
        } else {
            view.showGifEmotion(list);
        }
    }

    /**
     * Resolves a send: caches the server copy as a treehole message, drops the local placeholder
     * and its disposable, copies the file id across, and posts a SentMsgEvent pairing both
     * messages.
     */
    public final void sendMessageSuccess(Message localMsg, Message msg) {
        ChatClient.getInstance().putTreeholeMessage(new TreeholeMessage(msg));
        if (localMsg != null) {
            processIMClient.removeProcessMessage(localMsg, true);
            processIMClient.removeDispose(localMsg);
            localMsg.setFile_id(msg.getFile_id());
        }
        EventBus.getDefault().post(new SentMsgEvent(type, msg, localMsg));
    }

    /**
     * Reports the error, removes the message from the store with false rather than the true used
     * on success, and posts a SentMsgErrorEvent; a null local message only reports the error.
     */
    public final void sendMessageFailure(Message localMsg, String error) {
        if (view != null)
            view.onError(0, error);
        if (localMsg != null) {
            processIMClient.removeProcessMessage(localMsg, false);
            processIMClient.removeDispose(localMsg);
            EventBus.getDefault().post(new SentMsgErrorEvent(localMsg));
        }
    }

    /**
     * messageId 0 loads the newest page; a positive id is sent as the cursor for older messages.
     */
    public final void getMessagesFromNet(final long messageId, int limit){
        if (observable != null) {
            return;
        }

        String nextMessageID = null;
        if (messageId > 0) {
            nextMessageID = String.valueOf(messageId);
        }

        observable = treeholeService.getPrivateChatList(targetID, nextMessageID, limit, null);
        observable.map(new WrapFunction<MessageResponse>())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Base<MessageResponse>>() {
                    @Override
                    public void accept(Base<MessageResponse> data) throws Exception {
                        // Each message in the page is parsed on the io thread before caching and
                        // display.
                        List<Message> list = data.getData().getMessages();
                        if (list != null && list.size() > 0) {
                            for (Message msg : list) {
                                msg.parseItems();
                            }
                        }

                        // 拉取最近的消息时, 要更新失败消息 消息历史有存在本地发送失败的消息
                        if (messageId == 0) {
                            // 先将发送过程中的消息加载进列表
                            failList = processIMClient.loadProcessMessage(DBClient.getInstance().getProcessMessageBox(), type, targetID);
                            // For the newest page, failList has just been reloaded; cached
                            // treehole messages for this chat are pruned with the id of the page's
                            // last message, or 0 for an empty page, and the page is then cached.
                            if (list != null && list.size() > 0) {
                                ChatClient.getInstance().removeOldByTreeholeId(targetID, list.get(list.size() - 1).getMessage_id());

                                List<TreeholeMessage> treeholeMessageList = new ArrayList<>();
                                for (Message item : list) {
                                    treeholeMessageList.add(new TreeholeMessage(item));
                                }
                                ChatClient.getInstance().putTreeholeMessages(treeholeMessageList);
                            } else {
                                ChatClient.getInstance().removeOldByTreeholeId(targetID, 0);
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Base<MessageResponse>>() {
                    @Override
                    public void accept(Base<MessageResponse> data) throws Exception {
                        // Clearing the guard before display lets the next page request start.
                        observable = null;
                        showHistoryMsg(data.getData().getMessages());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        observable = null;
                        if (view != null) {
                            view.getHistoryMsgFailure(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Reads one page of cached treehole messages, highest id first and below lastGetMsgId, of at
     * most limit rows; on first use it also loads the in-flight and failed messages.
     */
    public final void getMessageOffline(final String targetId, final long lastGetMsgId) {
        Observable.create(
                new ObservableOnSubscribe<List<Message>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Message>> e) throws Exception {
                        // 第一次加载时读取发送中和发送失败的消息
                        if (failList == null) {
                            // Loaded once per presenter; offlineFailList receives its own copy for
                            // database paging.
                            failList = processIMClient.loadProcessMessage(DBClient.getInstance().getProcessMessageBox(), type, targetID);
                            offlineFailList.addAll(failList);

                        }
                        // 这种是新开的会话 本地数据库没有任何信息
                        if (TextUtils.isEmpty(targetId)) {
                            // An empty chat id yields an empty page.
                            e.onNext(Collections.emptyList());

                        } else {
                            QueryBuilder<TreeholeMessage> builder = DBClient.getInstance().getTreeholeMessageBox().query();
                            builder.equal(TreeholeMessage_.chat_id, targetId);
                            builder.orderDesc(TreeholeMessage_.message_id);
                            // 第一次加载的时候初始ID为0
                            if (lastGetMsgId > 0) {
                                // With lastGetMsgId 0 the first page starts from the highest id;
                                // later pages take ids strictly below the oldest one shown.
                                builder.less(TreeholeMessage_.message_id, lastGetMsgId);
                            }
                            Query<TreeholeMessage> query = builder.build();
                            // Offset 0 and at most limit rows, 20 here; the query is closed right
                            // after.
                            List list = query.find(0, limit);
                            query.close();

                            e.onNext(new ArrayList<Message>(list));
                            e.onComplete();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Message>>() {
                    @Override
                    public void accept(List<Message> localMessageList) throws Exception {
                        showSomeMsgFromDB(localMessageList);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A database error shows an empty page, which still lets pending failed
                        // messages appear.
                        showSomeMsgFromDB(null);
                        throwable.printStackTrace();
                    }
                });
    }


    public final void showSomeMsgFromDB(List<Message> msgList) {
        if (view == null)
            return;
        // With no cached page, all pending failed messages are shown alone and the list is
        // emptied; otherwise they are merged into the page.
        if (offlineFailList != null && !offlineFailList.isEmpty()) {
            if (msgList == null || msgList.isEmpty()) {
                view.showSomeMsgFromDB(new ArrayList<>(offlineFailList));
                offlineFailList.clear();
            } else {
                insertFailMessage(msgList, offlineFailList);
                view.showSomeMsgFromDB(msgList);
            }
        } else {
            view.showSomeMsgFromDB(msgList);
        }
    }

    public final void showHistoryMsg(List<Message> msgList) {
        if (view == null)
            return;
        if (failList != null && !failList.isEmpty()) {
            // An empty network page still receives the failed messages.
            if (msgList == null) {
                msgList = new ArrayList<>();
            }
            insertFailMessage(msgList, failList);
            view.showHistoryMsg(msgList);
        } else {
            view.showHistoryMsg(msgList);
        }
    }

    /**
     * Merges failed messages into a page by create_time_usec and returns the same msgList; the
     * cases below read the page as running newest first, as the database query orders it.
     */
    public final List<Message> insertFailMessage(List<Message> msgList, List<Message> failList) {
        int msgSize = msgList.size();
        int failSize = failList.size();

        // If the page is empty or the last failed message is newer than the page's first entry,
        // all failed messages go in front and failList is emptied.
        if (msgSize == 0 || failList.get(failSize - 1).getCreate_time_usec() > msgList.get(0).getCreate_time_usec()) {
            msgList.addAll(0, failList);
            failList.clear();
        } else if (failList.get(0).getCreate_time_usec() > msgList.get(msgSize - 1).getCreate_time_usec()) {
            Iterator<Message> iterator = failList.iterator();
            first_loop:
            while (iterator.hasNext()) {
                Message failMsg = iterator.next();
                long failTimeUsec = failMsg.getCreate_time_usec();

                int cur_position;
                cur_position = 0;

                while (cur_position < msgList.size()) {
                    long curTimeUsec = msgList.get(cur_position).getCreate_time_usec();

                    if (failTimeUsec > curTimeUsec) {
                        // A failed text message whose text equals that of the newer neighbour is
                        // removed from the store and not inserted, but it stays in failList.
                        if (!TextUtils.isEmpty(failMsg.getText()) && cur_position != 0
                                && TextUtils.equals(failMsg.getText(), msgList.get(cur_position-1).getText())) {
                            ProcessIMClient.getInstance().removeProcessMessage(failMsg, true);
                            break;
                        }
                        // The inserted message takes the message id of the page entry it is placed
                        // before.
                        failMsg.setMessage_id(msgList.get(cur_position).getMessage_id());
                        msgList.add(cur_position, failMsg);
                        iterator.remove();
                        break;
                    } else if (cur_position == msgList.size() - 1) {
                        // 没有找到插入位置, 停止处理剩余的失败消息
                        break first_loop;
                    }

                    cur_position++;
                }
            }
        }
        return msgList;
    }
}
