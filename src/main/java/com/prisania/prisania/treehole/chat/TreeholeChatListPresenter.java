/*
 * Keeps a chat list screen in step with the chat cache held by ChatClient and with the server.
 * getChatListFromCache shows the cached chats, newest first, and then calls getChatList, whose
 * result updateChatList merges into the cache while telling the view which chats are new and which
 * have changed. Incoming and sent message events update the cached chat and the view. When an
 * incoming message belongs to a chat that is not cached, its post info is fetched from the server.
 * Results arrive on the main thread; onDetach sets view to null, and onAttach sets it again.
 */
package com.prisania.prisania.treehole.chat;

import android.text.TextUtils;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.TreeholeChat;
import com.prisania.prisania.model.api.service.TreeholeService;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.event.TreeholeMsgEvent;
import com.prisania.prisania.model.im.ChatClient;
import com.prisania.prisania.model.im.bean.Message;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TreeholeChatListPresenter implements TreeholeChatListContract.Presenter {

    /**
     * Set to null by onDetach, so the asynchronous callbacks check it before use.
     */
    public TreeholeChatListContract.View view;
    public TreeholeService service;
    /**
     * Holds the cache-sorting subscription so that onDetach can cancel it.
     */
    public CompositeDisposable cd = new CompositeDisposable();

    public TreeholeChatListPresenter(TreeholeChatListContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(TreeholeService.class);
    }

    @Override
    public void getChatList() {
        // WrapFunction maps the raw response before the data is read; any error reaches the view
        // as onError with code 0.
        service.getChatList().map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (view != null) {
                        List<TreeholeChat> chats = info.getData().getChats();
                        updateChatList(chats);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    /**
     * Callers must have a non-null view, because onNewChat and onChatUpdate are called without a
     * check; a null or empty list does nothing.
     */
    public final void updateChatList(List<TreeholeChat> chats) {
        if (chats == null || chats.isEmpty()) {
            return;
        }

        for (TreeholeChat chat : chats) {
            // Each chat is parsed before its ids and last message are read.
            chat.parseItem();
            if (TextUtils.isEmpty(chat.getNotification_id())) {
                // A chat with no notification id is unknown to the cache until it is put there,
                // and is reported as new once.
                TreeholeChat local = ChatClient.getInstance().getTreeholeChat(chat.getChat_id());

                if (local == null) {
                    view.onNewChat(chat);
                    ChatClient.getInstance().putTreeholeChat(chat);
                } else {
                    // The server's last message replaces the cached one only if its id is larger;
                    // for example, a cached id of 10 and a server id of 12 take this branch.
                    if (local.getLast_message_id() < chat.getLast_message_id()) {
                        local.updateFrom(chat);
                        local.setMessage(chat.getLast_message());
                        view.onChatUpdate(local);
                    } else if (local.updateFrom(chat)) {
                        view.onChatUpdate(local);
                    }
                }

            } else {
                TreeholeChat local = ChatClient.getInstance().getTreeholeChat(chat.getChat_id());
                if (local == null) {
                    view.onNewChat(chat);
                    ChatClient.getInstance().putTreeholeChat(chat);
                } else {
                    // Chats that carry a notification id are always refreshed and reported,
                    // whatever their message ids.
                    local.updateFrom(chat);
                    view.onChatUpdate(local);
                }
            }
        }

    }

    @Override
    public void getChatListFromCache() {
        // The cache is scanned and changed on the calling thread, which owns it; the sort may be
        // slow and runs on an io thread.
        HashMap<String, TreeholeChat> map = ChatClient.getInstance().getTreeholeChats();

        // Cached chats with an empty chat id are collected apart and removed from ChatClient only
        // after the scan has finished.
        List<TreeholeChat> chats = new ArrayList<>(map.values().size());
        List<TreeholeChat> cachedRemoved = new ArrayList<>();
        for (TreeholeChat chat : map.values()) {
            if (TextUtils.isEmpty(chat.getChat_id())) {
                cachedRemoved.add(chat);
            } else {
                chats.add(chat);
            }
        }

        for (TreeholeChat chat : cachedRemoved) {
            ChatClient.getInstance().removeChat(chat);
        }

        Disposable d = Observable.<List<TreeholeChat>>create(emitter -> {
            // The arguments are compared in reverse, so the latest time comes first; for example,
            // times 100 and 200 sort as 200, then 100.
            Collections.sort(chats, (o1, o2) -> Long.compare(o2.getLast_message_time(), o1.getLast_message_time()));
            emitter.onNext(chats);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rooms -> {
                    if (view != null) {
                        view.showChatList(rooms);
                        // Asked for once the cached list is shown, so that list can't replace the server's chats.
                        getChatList();
                    }
                }, throwable -> {
                    // If sorting fails, the cache is emptied and an empty list is shown, then the
                    // server list is still requested.
                    ChatClient.getInstance().getTreeholeChats().clear();
                    if (view != null) {
                        view.showChatList(new ArrayList<>());
                        getChatList();
                    }
                    throwable.printStackTrace();
                });

        cd.add(d);
    }

    @Override
    public void onTreeholeMessageReceived(TreeholeMsgEvent event) {
        Message message = event.getMessage();
        TreeholeChat chat = ChatClient.getInstance().getTreeholeChat(message.getChat_id());

        // A cached chat only takes the new message and is reported as updated.
        if (chat != null) {
            chat.setMessage(message);
            if (view != null) {
                view.onChatUpdate(chat);
            }
        } else {
            // Builds a new cached chat from the fetched post info and gives it the message; any
            // failure is ignored, so nothing is shown.
            service.getChatPostInfo(message.getChat_id())
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(base -> {
                        TreeholeChat newChat = ChatClient.getInstance().newChat(base.getData());
                        newChat.setMessage(message);
                        if (view != null) {
                            view.onNewChat(newChat);
                        }
                    }, throwable -> {});
        }
    }

    @Override
    public void onMessageSent(SentMsgEvent event) {
        // Only sent events of type 3 are handled; all others return at once.
        if (event.getType() != 3) {
            return;
        }

        TreeholeChat chat = ChatClient.getInstance().getTreeholeChat(event.getMessage().getChat_id());

        // The chat's message is not set here; the view is only asked to redraw the cached chat.
        if (chat != null) {
            if (view != null) {
                view.onChatUpdate(chat);
            }
        }
    }

    @Override
    public void onAttach(TreeholeChatListContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Cancels the cache-sorting work; network calls still running find view null and skip
        // their updates.
        cd.clear();
        view = null;
    }
}
