/*
 * Lets a screen create a group from a list of contacts or invite contacts into an existing group
 * by id, with success reported through the view.
 */
package com.prisania.prisania.chat.group;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Contact;

import java.util.List;

/**
 * Group creation and invitation.
 */
public interface Contract {

    interface View extends BaseView {
        void onCreateGroupSuccess();

        void onJoinGroupSuccess();
    }

    interface Presenter extends BasePresenter<Contract.View> {
        void createGroup(List<Contact> members);

        void inviteGroup(String groupId, List<Contact> members);
    }

}
