/*
 * Lets an admin view ban, unban or inspect a user and delete that user's group messages. Each
 * success callback receives a String message, and getUserState is answered by showUserState.
 */
package com.prisania.prisania.common.contract;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.UserPropertiesResponse;

public interface AdminContract {

	interface View extends BaseView {
	    void onBanSuccess(String message);

	    void onDeleteGroupMessageSuccess(String message);

	    void onUnbanSuccess(String message);

	    void showUserState(UserPropertiesResponse data);
	}

	interface Presenter extends BasePresenter<AdminContract.View> {
	    void banUser(String iD);

	    void deleteUserGroupMessage(String id);

	    void getUserState(String iD);

	    void unbanUser(String iD);
	}

}
