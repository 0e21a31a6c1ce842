package com.prisania.prisania.main.me;

import com.prisania.prisania.application.BasePresenter;

/**
 * Presenter that sends the chosen status; its result returns through the view.
 */
public interface UserStatusContract$Presenter extends BasePresenter<UserStatusContract$View> {
    void setStatus(boolean status);
}
