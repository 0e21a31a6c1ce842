package com.prisania.prisania.user.register;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Circle;

import java.util.List;
import java.util.Set;

public interface RegisterContract {

    /**
     * Steps of signing up: processing, the next screen to go to, and the recommended circles a
     * new user may join. Errors with code 1 are list-loading failures.
     */
    interface View extends BaseView {
        void onProcessStart();

        void onProcessEnd();

        void onProcessAvatarStart();

        void onProcessAvatarEnd();

        void gotoSetUserInfo();

        void gotoCircleRecommend();

        void gotoMainActivity();

        void showCircleRecommendList(List<Circle> recommendList);

        void onJoinedCircles();
    }

    interface Presenter extends BasePresenter<RegisterContract.View> {
        /**
         * Signs in (or up) with the code sent to the phone number or, when cellphone is null, the
         * e-mail address; then goes on to the user's info for a new user, else to the main screen.
         */
        void login(String cellphone, String email, String code);

        /**
         * Loads the next page of recommended circles.
         */
        void getCircleRecommendList();

        void joinCircles(Set<String> circleIds);
    }

}
