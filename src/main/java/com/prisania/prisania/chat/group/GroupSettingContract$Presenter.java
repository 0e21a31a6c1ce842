package com.prisania.prisania.chat.group;

import com.prisania.prisania.application.BasePresenter;

/**
 * Contract for the group settings screen; results come back through the matching View, and
 * onDetach drops the view so late replies are ignored.
 */
public interface GroupSettingContract$Presenter extends BasePresenter<GroupSettingContract$View> {
    void getGroupInfo(String gid, boolean update);

    void getGroupMembers(String gid, String pagingState);

    void quitAndDeleteGroup(String gid);

    void pinGroup(String gid, int pin);

    void push(String cid, int push);

    void deleteMember(String gid, String uid, int pos);

    void searchGroupMember(String gid, String uid, boolean more);

    void transferAdmin(String gid, String uid);

    void toggleGroupPrivate(String gid, boolean isPrivate);

    void toggleLinks(String gid, boolean pub);
}
