/*
 * Contract for the blacklist screen: one request loads the blocked users, which are delivered as a
 * list of User to showBlacklist.
 */
package com.prisania.prisania.user.blacklist;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.User;
import java.util.List;

public interface BlacklistContract {

	interface View extends BaseView {
	    void showBlacklist(List<User> blacklist);
	}

	interface Presenter extends BasePresenter<BlacklistContract.View> {
	    void getBlacklist();
	}

}
