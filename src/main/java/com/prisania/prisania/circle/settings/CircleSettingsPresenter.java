/*
 * Performs a circle's load, edit and delete requests and reports them to the attached view on the
 * main thread. Both update paths end in updateCachedChat, which copies the returned name and
 * avatar into the cached chat, saves it and posts CircleUpdateEvent. That step runs whether or not
 * a view is attached. Avatar changes first upload the file and then send only its hash. Errors
 * carry a tag: 0 for loading the circle or classifications, 1 for either update including a failed
 * upload, and 2 for deleting.
 */
package com.prisania.prisania.circle.settings;

import android.net.Uri;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.UploadResponse;
import com.prisania.prisania.model.api.service.ChannelService;
import com.prisania.prisania.model.data.loader.RxUpload;
import com.prisania.prisania.model.event.CircleDeleteEvent;
import com.prisania.prisania.model.event.CircleUpdateEvent;
import com.prisania.prisania.model.im.ChatClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Circle settings through ChannelService. A changed name or avatar is copied into the circle's
 * cached chat (the settings screens and the chat list read it from there) and announced with
 * CircleUpdateEvent; a deleted circle is announced with CircleDeleteEvent.
 */
public class CircleSettingsPresenter implements CircleSettingsContract.Presenter {

    /**
     * Cleared by onDetach, and every callback checks it. Requests are not cancelled on detach.
     */
    public CircleSettingsContract.View view;
    public ChannelService service;

    public CircleSettingsPresenter(CircleSettingsContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ChannelService.class);
    }

    @Override
    public void getCircle(String circleId) {
        service.getCircleInfo(circleId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.showCircleInfo(base.getData());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void getCircleClassificationList(String parentId) {
        service.getCircleClassificationList(parentId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.showCircleClassificationList(base.getData());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void updateCircle(String circleId, Uri avatar) {
        // The Uri's path is used as a local file path, so a file Uri is expected. The update
        // request starts only from onUploadFinished, with the uploaded hash in the avatar slot and
        // the other fields null.
        RxUpload.getInstance().uploadAvatar(new File(avatar.getPath()), new RxUpload.OnUploadEvent() {
            @Override
            public void onUploadFinished(UploadResponse uploadResponse) {
                service.updateCircle(circleId, uploadResponse.getHash(), null, null, null, null)
                        .map(new WrapFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(base -> {
                            // The cache is updated before the view check. A screen closed during
                            // the request still leaves the cached chat with the new avatar.
                            updateCachedChat(circleId, base.getData());
                            if (view != null) {
                                view.onCircleAvatarUpdated();
                            }
                        }, e -> {
                            if (view != null) {
                                view.onError(1, e.getMessage());
                            }
                        });
            }

            @Override
            public void onUploadError(String error) {
                if (view != null) {
                    view.onError(1, error);
                }
            }
        });
    }

    @Override
    public void updateCircle(String circleId, String name, String defaultNotificationType,
                             String newUserLogChannelId, String categoryId) {
        // The avatar slot is null here, so a name or settings change never touches the avatar.
        service.updateCircle(circleId, null, name, defaultNotificationType, newUserLogChannelId, categoryId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    updateCachedChat(circleId, base.getData());
                    if (view != null) {
                        view.onCircleUpdated(base.getData());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(1, e.getMessage());
                    }
                });
    }

    @Override
    public void deleteCircle(String circleId) {
        service.deleteCircle(circleId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Posted before the view callback and whatever the view's state, so the event
                    // goes out even if the screen is gone.
                    EventBus.getDefault().post(new CircleDeleteEvent(circleId));
                    if (view != null) {
                        view.onCircleDeleted();
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(2, e.getMessage());
                    }
                });
    }

    /**
     * When the chat is not cached or the response has no circle, nothing is saved, yet
     * CircleUpdateEvent is still posted. Name and avatar are both copied from the response, so the
     * cached values follow the server's reply rather than the arguments that were sent.
     */
    public final void updateCachedChat(String circleId, Circle circle) {
        ChatBase chat = ChatClient.getInstance().getChatByCircle(circleId);
        if (chat != null && circle != null) {
            chat.setName(circle.getName());
            chat.setAvatar_url(circle.getAvatar_url());
            ChatClient.getInstance().saveChat(chat);
        }
        EventBus.getDefault().post(new CircleUpdateEvent(circleId));
    }

    @Override
    public void onAttach(CircleSettingsContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
