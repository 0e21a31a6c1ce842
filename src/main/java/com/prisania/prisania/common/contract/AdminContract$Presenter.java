package com.prisania.prisania.common.contract;

import com.prisania.prisania.application.BasePresenter;

/**
 * Admin actions on a single user, each identified by the id string passed in.
 */
public interface AdminContract$Presenter extends BasePresenter<AdminContract$View> {
    void banUser(String iD);

    void deleteUserGroupMessage(String id);

    void getUserState(String iD);

    void unbanUser(String iD);
}
