/*
 * Creates a group chat from chosen contacts, or invites contacts into an existing group, and
 * reports to a Contract.View. Each request sends the member user ids as one comma-joined string.
 * The stored Observable doubles as an in-flight flag: it is set before subscribing and cleared in
 * both callbacks, so a second call while a request is waiting returns at once. When a created
 * group has no name, one is built from member names, and a GroupCreatedEvent is posted.
 */
package com.prisania.prisania.chat.group;

import android.text.TextUtils;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.service.ChatService;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.GroupCreatedEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupPresenter implements Contract.Presenter {

    /**
     * Non-null while a create request is outstanding.
     */
    public Observable<Base<Group>> createObservable;
    /**
     * Non-null while an invite request is outstanding.
     */
    public Observable<Base<Group>> inviteObservable;

    public Contract.View view;
    public ChatService service;

    public GroupPresenter(Contract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ChatService.class);
    }

    @Override
    public void createGroup(List<Contact> members) {
        // An empty list returns early, so deleteCharAt below always removes a real comma.
        if (members.isEmpty() || createObservable != null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Contact contact : members) {
            builder.append(contact.getUser_id()).append(",");
        }
        // Drops the trailing comma: ids 1 and 2 give "1,2".
        builder.deleteCharAt(builder.length() - 1);

        createObservable = service.createGroupChat(null, builder.toString());
        createObservable
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // Cleared first so that another createGroup call can start.
                createObservable = null;
                Group group = result.getData();
                if (TextUtils.isEmpty(group.getName())) {
                    StringBuilder strB = new StringBuilder();
                    // Takes the last up to four members in reverse order, each followed by "、".
                    // With fewer than four, the current user's name follows the final separator;
                    // otherwise that separator is removed. Example: [A, B] gives "B、A、" plus the
                    // user's name; [A, B, C, D, E] has start 1 and gives "E、D、C、B".
                    int start = Math.max(members.size() - 4, 0);
                    for (int i = members.size() - 1; i >= start; i--) {
                        strB.append(members.get(i).getName()).append("、");
                    }
                    if (members.size() < 4) {
                        strB.append(DataCenter.getInstance().getUser().getName());
                    } else {
                        strB.deleteCharAt(strB.length() - 1);
                    }
                    group.setName(strB.toString());
                }
                EventBus.getDefault().post(new GroupCreatedEvent(group));
                if (view != null) {
                    view.onCreateGroupSuccess();
                }
            }, e -> {
                createObservable = null;
                if (view != null) {
                    view.onError(0, e.getMessage());
                }
            });
    }

    @Override
    public void inviteGroup(String groupId, List<Contact> members) {
        if (members.isEmpty() || inviteObservable != null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (Contact contact : members) {
            builder.append(contact.getUser_id()).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);

        inviteObservable = service.inviteGroupChat(groupId, builder.toString());
        inviteObservable
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // Cleared so that another inviteGroup call can start.
                inviteObservable = null;
                if (view != null) {
                    // Invite success is reported as onJoinGroupSuccess.
                    view.onJoinGroupSuccess();
                }
            }, e -> {
                inviteObservable = null;
                if (view != null) {
                    view.onError(0, e.getMessage());
                }
            });
    }

    @Override
    public void onAttach(Contract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
