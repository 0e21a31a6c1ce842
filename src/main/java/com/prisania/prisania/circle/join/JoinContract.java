package com.prisania.prisania.circle.join;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.User;

public interface JoinContract {

	/*
	 * Callbacks the join presenter makes on the view; load failures arrive through BaseView's onError
	 * instead.
	 */


	interface View extends BaseView {
	    void onJoinedCircle();

	    void onJoinedError(String error);

	    void showCircleInfo(Circle item);

	    void showUserInfo(User user);
	}

	/*
	 * The operations CircleJoinInfoActivity needs from its presenter: loading a circle by code or id,
	 * loading a user, and joining.
	 */


	interface Presenter extends BasePresenter<JoinContract.View> {
	    void joinCircle(String circleId);

	    void getCircleInvitation(String code);

	    void getCircleInfo(String circleId);

	    void getUserInfo(String userId);
	}

}
