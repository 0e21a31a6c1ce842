package com.prisania.prisania.main.contact.facebook;

import com.prisania.prisania.application.BasePresenter;

/**
 * Presenter for the Facebook contact screen; every result and error goes back to the attached
 * view.
 */
public interface FacebookContract$Presenter extends BasePresenter<FacebookContract$View>
{
    void checkFacebook();

    void connectFacebook(String accessToken);

    void disconnectFacebook();

    void getFacebookShareContent();

    void getFacebookFriends();
}
