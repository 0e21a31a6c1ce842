/*
 * The operations CircleJoinInfoActivity needs from its presenter: loading a circle by code or id,
 * loading a user, and joining.
 */
package com.prisania.prisania.circle.join;

import com.prisania.prisania.application.BasePresenter;

public interface JoinContract$Presenter extends BasePresenter<JoinContract$View> {
    void joinCircle(String circleId);

    void getCircleInfo1(String code);

    void getCircleInfo2(String circleId);

    void getUserInfo(String userId);
}
