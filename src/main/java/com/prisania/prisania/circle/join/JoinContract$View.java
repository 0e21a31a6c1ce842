/*
 * Callbacks the join presenter makes on the view; load failures arrive through BaseView's onError
 * instead.
 */
package com.prisania.prisania.circle.join;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.User;

public interface JoinContract$View extends BaseView {
    void onJoinedCircle();

    void onJoinedError(String error);

    void showCircleInfo(Circle item);

    void showUserInfo(User user);
}
