package com.prisania.prisania.chat.group;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Group;

import java.util.List;

/**
 * Callbacks run on the main thread; the presenter never calls them after onDetach.
 */
public interface GroupSettingContract$View extends BaseView {
    void showGroupInfo(Group group);

    void showGroupMembers(List<Group.Member> members);

    void onQuitAndDeleteSuccess();

    /**
     * pos is the list position passed to deleteMember, echoed back so the adapter can remove that
     * row.
     */
    void onDeleteMemberSuccess(int pos);

    void onDeleteMemberError(String msg);

    void onSearchError(String msg);

    void showSearchResult(List<Group.Member> members);

    void onTransferAdminSuccess();

    void toggleGroupPrivateSuccess(boolean isPrivate);

    /**
     * Receives the value that was requested, so the screen can revert the switch on failure.
     */
    void toggleGroupPrivateError(boolean isPrivate, String msg);

    void onToggleLinkSuccess(boolean aBoolean);

    void onToggleLinkError(boolean aBoolean, String msg);
}
