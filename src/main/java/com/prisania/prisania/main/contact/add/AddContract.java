package com.prisania.prisania.main.contact.add;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.User;
import java.util.List;

public interface AddContract {

	/*
	 * View contract for the add-friend screen, which receives the users that a search returned.
	 */



	interface View extends BaseView {
	    void showUserList(List<User> list);
	}

	/*
	 * Presenter contract for the add-friend screen, which looks up users by a prisania id.
	 */


	interface Presenter extends BasePresenter<AddContract.View> {
	    void searchUser(String prisaniaId);
	}

}
