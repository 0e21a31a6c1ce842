/*
 * Contract for setting the user's status flag; onSetStatus hands the status back to the view.
 */
package com.prisania.prisania.main.me;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;

public interface UserStatusContract {

	interface View extends BaseView {
	    void onSetStatus(boolean status);
	}

	interface Presenter extends BasePresenter<UserStatusContract.View> {
	    void setStatus(boolean status);
	}

}
