/*
 * Pairs the group-info screen's view callbacks with the presenter requests that trigger them:
 * lookup and join by code, invitation lookup and accept, and opening the joined chat, which ends
 * in finishActivity.
 */
package com.prisania.prisania.chat.group;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.im.bean.GroupInvitation;

public interface GroupInfo2Contract {

    interface View extends BaseView {
        void showGroupInfo2(Group group);
        void joinGroupSuccess();
        void joinGroupError(String message);

        void showGroupInvitationInfo(GroupInvitation invitation);
        void onAcceptInvitationSuccess();

        void finishActivity();
    }

    interface Presenter extends BasePresenter<View> {
        void getGroupInfo2(String qrcode);
        void openNewGroupChat();
        void joinGroup(String qrcode);

        void getGroupInvitationInfo(String invitationId);
        void acceptInvitation(String invitationId);
    }
}
