/*
 * Loads and changes the settings of one group chat for a GroupSettingContract view. Each request
 * runs on the io scheduler and delivers its result on the main thread. Changes that touch the chat
 * list (member count, avatar, pin, push) are written into the ChatBase cached by ChatClient and
 * posted on the default EventBus, so other screens pick them up. Only getGroupInfo's subscription
 * goes into cd, so onDetach disposes that one; the other requests still finish, and their
 * callbacks check for a null view. Member pages are limited to one request at a time by the
 * observable field, and search pages are counted in searchPage.
 */
package com.prisania.prisania.chat.group;

import android.text.TextUtils;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.bean.GroupMembersResponse;
import com.prisania.prisania.model.api.service.ChatService;
import com.prisania.prisania.model.api.service.GroupService;
import com.prisania.prisania.model.event.GroupDeletedEvent;
import com.prisania.prisania.model.event.GroupMemberEvent;
import com.prisania.prisania.model.event.PinEvent;
import com.prisania.prisania.model.event.UpdateChatEvent;
import com.prisania.prisania.model.im.ChatClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class GroupSettingPresenter implements GroupSettingContract.Presenter {

    public GroupSettingContract.View view;
    /**
     * Holds getGroupInfo subscriptions so that onDetach can dispose them.
     */
    public CompositeDisposable cd = new CompositeDisposable();
    public ChatService service;

    // non-null while a member page request is in flight
    public Observable<Base<GroupMembersResponse>> observable;
    public GroupService groupService;
    /**
     * The next search page to request, starting at 1. It is reset for a new search and advanced
     * after each page reaches the view.
     */
    public int searchPage = 1;

    public GroupSettingPresenter(GroupSettingContract.View v) {
        this.view = v;
        service = APIClient.getInstance().createService(ChatService.class);
        groupService = APIClient.getInstance().createService(GroupService.class);
    }

    @Override
    public void getGroupInfo(String gid, boolean update) {
        // Shows the group on the view. When update is true it also copies the member count and
        // avatar into the cached chat, if one exists.
        Disposable subscribe = service.getGroupInfo(gid)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    Group group = base.getData().getGroup();
                    view.showGroupInfo(group);

                    if (update) {
                        ChatBase chat = ChatClient.getInstance().getChatByGroup(gid);
                        if (chat != null) {
                            // Old avatar a and new avatar b give 1, which tells UpdateChatEvent
                            // listeners that the avatar changed. Equal URLs, including both null,
                            // which TextUtils.equals treats as equal, give 0.
                            int avatarUpdated = !TextUtils.equals(chat.getAvatar_url(), group.getAvatar_url()) ? 1 : 0;
                            // The count is stored before the events are posted, so
                            // GroupMemberEvent carries the server's value.
                            chat.setMember_count(group.getMember_count());
                            chat.setAvatar_url(group.getAvatar_url());
                            EventBus.getDefault().post(new UpdateChatEvent(chat, avatarUpdated));
                            EventBus.getDefault().post(new GroupMemberEvent(chat.getMember_count()));
                        }
                    }
                }, throwable -> {
                    if (view != null)
                        view.onError(0, throwable.getMessage());
                });
        cd.add(subscribe);
    }

    @Override
    public void getGroupMembers(String gid, String cursor) {
        // A call made while a page is loading is dropped, not queued. The caller must ask again
        // after showGroupMembers or onError.
        if (observable != null)
            return;
        // Asks for 20 members starting at the given cursor.
        observable = service.getGroupMembers(gid, cursor, 20);

        observable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Cleared in both callbacks, even with no view attached, so the next page can
                    // always be requested.
                    observable = null;

                    if (view != null)
                        view.showGroupMembers(base.getData().getMembers());
                }, throwable -> {
                    observable = null;

                    if (view != null)
                        view.onError(0, throwable.getMessage());
                });
    }

    @Override
    public void quitAndDeleteGroup(String gid) {
        service.quitGroupChat(gid)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Posted whether or not a view is attached, so listeners still drop the group.
                    EventBus.getDefault().post(new GroupDeletedEvent(gid));
                    if (view != null)
                        view.onQuitAndDeleteSuccess();
                }, throwable -> {
                    if (view != null)
                        view.onError(0, throwable.getMessage());
                });
    }


    @Override
    public void pinGroup(String gid, int pin) {
        // Optimistic: the cached chat is changed and announced before the server replies, and is
        // rolled back on failure. Throws if the group has no cached chat.
        ChatBase chat = ChatClient.getInstance().getChatByGroup(gid);
        chat.setIs_pin(pin == 1);
        EventBus.getDefault().post(new PinEvent(chat, true));

        service.pinChat(null, gid, null, pin)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pinBase -> { },
                        throwable -> {
                            // Sets the flag back to the opposite of the request: a failed pin of 1
                            // leaves is_pin false, and any other value leaves it true. The second
                            // PinEvent announces that rollback.
                            chat.setIs_pin(pin != 1);
                            EventBus.getDefault().post(new PinEvent(chat, true));
                            if (view != null)
                                view.onError(0, throwable.getMessage());
                        });

    }

    @Override
    public void push(String gid, int push) {
        // Like pinGroup, this dereferences the cached chat directly, so one must exist for gid. A
        // push of 1 turns notifications on and any other value turns them off.
        ChatBase chat = ChatClient.getInstance().getChatByGroup(gid);
        chat.setIs_push(push == 1);
        EventBus.getDefault().post(new UpdateChatEvent(chat, 0));

        // The success handler does nothing. On failure only the view is told, and the cached
        // is_push keeps the requested value.
        service.pushChat(null, gid, push)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                }, throwable -> {
                    if (view != null)
                        view.onError(0, throwable.getMessage());
                });
    }

    @Override
    public void deleteMember(String gid, String uid, int position) {
        service.deleteGroupMember(gid, uid)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        // The position is handed back so the view can remove that row.
                        view.onDeleteMemberSuccess(position);
                    }
                    // The cached count is lowered even after detach, so other screens stay in step.
                    ChatBase chat = ChatClient.getInstance().getChatByGroup(gid);
                    if (chat != null) {
                        // Lowered by exactly one for each successful delete.
                        chat.setMember_count(chat.getMember_count() - 1);
                        EventBus.getDefault().post(new GroupMemberEvent(chat.getMember_count()));
                    }
                }, throwable -> {
                    if (view != null)
                        view.onDeleteMemberError(throwable.getMessage());
                });
    }

    @Override
    public void searchGroupMember(String gid, String uid, boolean more) {
        // more false starts a new search at page 1. more true continues from the page after the
        // last one shown.
        if (!more)
            searchPage = 1;
        groupService.searchGroupMembers(gid, uid, searchPage, 20)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.showSearchResult(base.getData().getList());
                        // Advanced only when a view received the page. For example, a new search
                        // requests page 1, shows it, and sets searchPage to 2 for the next more
                        // call.
                        searchPage++;
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onSearchError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void transferAdmin(String gid, String uid) {
        groupService.transferGroupAdmin(gid, uid)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null)
                        view.onTransferAdminSuccess();
                }, throwable -> {
                    if (view != null)
                        view.onError(0, throwable.getMessage());
                });
    }

    @Override
    public void toggleGroupPrivate(String gid, boolean isPrivate) {
        // Only the privacy field is sent, as "1" or "0". The other update fields are null.
        service.updateGroup(gid, null, null, null, isPrivate ? "1" : "0", null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null)
                        view.toggleGroupPrivateSuccess(isPrivate);
                }, throwable -> {
                    if (view != null)
                        view.toggleGroupPrivateError(isPrivate, throwable.getMessage());
                });
    }

    @Override
    public void toggleLinks(String gid, boolean pub) {
        // Only the last update field, the link flag, is sent, as "1" or "0".
        service.updateGroup(gid, null, null, null, null, pub ? "1" : "0")
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null)
                        view.onToggleLinkSuccess(pub);
                }, throwable -> {
                    if (view != null)
                        view.onToggleLinkError(pub, throwable.getMessage());
                });
    }

    @Override
    public void onAttach(GroupSettingContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // clear(), not dispose(), leaves cd able to accept new subscriptions if a view attaches
        // again.
        cd.clear();
        view = null;
    }
}
