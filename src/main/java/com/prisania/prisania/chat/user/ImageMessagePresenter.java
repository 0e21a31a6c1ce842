/*
 * Loads pages of image-only messages for a conversation and hands them to the view. The type
 * argument picks the endpoint: 0 private chat, 1 group chat, 3 treehole private chat, 4 channel;
 * any other value sends nothing. Responses are unwrapped, parsed and reversed on the IO thread,
 * then delivered on the main thread while a view is still attached.
 */
package com.prisania.prisania.chat.user;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.MessageResponse;
import com.prisania.prisania.model.api.service.ChatService;
import com.prisania.prisania.model.api.service.TreeholeService;
import com.prisania.prisania.model.im.bean.Message;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class ImageMessagePresenter implements ImageMessageContract.Presenter {
    public ImageMessageContract.View view;
    public ChatService service;
    public TreeholeService treeholeService;
    public Disposable disposable;

    public ImageMessagePresenter(ImageMessageContract.View view) {
        this.view = view;
    }

    @Override
    public void getImageMessages(int type, String id, long lastId) {
        String lastMessageId = null;
        Observable<Base<MessageResponse>> obs = null;
        // A lastId of zero or less means the first page and is sent as a null cursor.
        if (lastId > 0) {
            lastMessageId = String.valueOf(lastId);
        }
        if (type == 0) {
            // Services are created on first use and reused for later pages.
            if (service == null) {
                service = APIClient.getInstance().createService(ChatService.class);
            }
            obs = service.getPrivateChatList(id, lastMessageId, 20, "image");
        } else if (type == 1) {
            if (service == null) {
                service = APIClient.getInstance().createService(ChatService.class);
            }
            obs = service.getGroupChatList(id, lastMessageId, 20, "image");
        } else if (type == 3) {
            if (treeholeService == null) {
                treeholeService = APIClient.getInstance().createService(TreeholeService.class);
            }
            obs = treeholeService.getPrivateChatList(id, lastMessageId, 20, "image");
        } else if (type == 4) {
            if (service == null) {
                service = APIClient.getInstance().createService(ChatService.class);
            }
            obs = service.getChannelChatList(id, lastMessageId, 20, "image");
        }

        if (obs == null) return;

        // Only the latest subscription is kept, so onDetach disposes that one.
        disposable = obs.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(r -> {
                    List<Message> messages = r.getData().getMessages();
                    for (Message m : messages) {
                        m.parseItems();
                    }
                    Collections.reverse(messages);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // Exactly 20 messages, the requested page size, signals that another page may
                    // exist; fewer ends paging. Errors are reported with code 0.
                    if (view != null) {
                        view.showImageMessages(r.getData().getMessages(),
                                r.getData().getMessages().size() == 20);
                    }
                }, err -> {
                    if (view != null) view.onError(0, err.getMessage());
                });
    }

    @Override
    public void onAttach(ImageMessageContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
