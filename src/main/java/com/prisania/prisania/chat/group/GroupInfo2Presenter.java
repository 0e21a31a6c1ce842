/*
 * Makes the group-info screen's network calls and reports their results to its view. Each request
 * is mapped through WrapFunction, subscribed on the io scheduler and observed on the main thread.
 * Every callback skips the view once onDetach has cleared it. getGroupInfo2 stores the fetched
 * group. openNewGroupChat later reads it to fetch the full group, names the group if it is
 * unnamed, and broadcasts a GroupCreatedEvent before asking the view to finish.
 */
package com.prisania.prisania.chat.group;

import android.text.TextUtils;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.APIException;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.api.service.ChatService;
import com.prisania.prisania.model.api.service.GroupService;
import com.prisania.prisania.model.event.GroupCreatedEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class GroupInfo2Presenter implements GroupInfo2Contract.Presenter {

    /**
     * Set by the constructor or onAttach and cleared by onDetach; every callback checks it for
     * null.
     */
    public GroupInfo2Contract.View view;
    public ChatService service;
    public GroupService groupService;

    public GroupInfo2Presenter(GroupInfo2Contract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ChatService.class);
        groupService = APIClient.getInstance().createService(GroupService.class);
    }

    @Override
    public void getGroupInfo2(String qrcode) {
        service.getGroupInfo2(qrcode)
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(base -> {
                // Saved even when the view is detached, because openNewGroupChat reads its group
                // id.
                group = base.getData().getGroup();
                if (view != null) {
                    view.showGroupInfo2(base.getData().getGroup());
                }
            }, e -> {
                if (view == null) {
                    return;
                }
                // APIException errors map to errno 0 and all others to -1; the activity treats -1
                // as group not found.
                if (e instanceof APIException) {
                    view.onError(0, e.getMessage());
                } else {
                    view.onError(-1, e.getMessage());
                }
            });
    }

    /**
     * Set by getGroupInfo2, then replaced with the full group fetched in openNewGroupChat.
     */
    public Group group;

    @Override
    public void openNewGroupChat() {
        service.getGroupInfo(group.getGroup_id())
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                group = result.getData().getGroup();
                if (TextUtils.isEmpty(group.getName())) {
                    StringBuilder builder = new StringBuilder();
                    // Builds the name from up to the first four members, each followed by "、", and
                    // drops the last separator. Members A, B, C, D, E give "A、B、C、D".
                    int count = Math.min(group.getMembers().size(), 4);
                    for (int i = 0; i < count; i++) {
                        Group.Member member = group.getMembers().get(i);
                        builder.append(member.getName()).append("、");
                    }
                    builder.deleteCharAt(builder.length() - 1);
                    group.setName(builder.toString());
                }

                GroupCreatedEvent event = new GroupCreatedEvent(group);
                // The event is posted before the view finishes, so subscribers receive the group
                // first.
                EventBus.getDefault().post(event);

                if (view != null) {
                    view.finishActivity();
                }
            }, e -> {
                // On failure, the screen still finishes, but no event is posted.
                if (view != null) {
                    view.finishActivity();
                }
            });
    }

    @Override
    public void joinGroup(String qrcode) {
        // Success reaches openNewGroupChat through the view's joinGroupSuccess; failure passes the
        // message to joinGroupError.
        service.joinGroupChat(qrcode)
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(base -> {
                if (view != null) {
                    view.joinGroupSuccess();
                }
            }, e -> {
                if (view != null) {
                    view.joinGroupError(e.getMessage());
                }
            });
    }

    @Override
    public void getGroupInvitationInfo(String invitationId) {
        groupService.getGroupInvitation(invitationId)
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(base -> {
                if (view != null) {
                    view.showGroupInvitationInfo(base.getData().getInvitation());
                }
            }, e -> {
                // errno 0 here, so the activity only shows a toast and keeps its layout.
                if (view != null) {
                    view.onError(0, e.getMessage());
                }
            });
    }

    @Override
    public void acceptInvitation(String invitationId) {
        groupService.acceptInvitation(invitationId)
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(base -> {
                if (view != null) {
                    view.onAcceptInvitationSuccess();
                }
            }, e -> {
                if (view != null) {
                    view.onError(0, e.getMessage());
                }
            });
    }

    @Override
    public void onAttach(GroupInfo2Contract.View view) {
        // Replaces the view given to the constructor.
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
