package com.prisania.prisania.user.blacklist;

import com.prisania.prisania.application.BasePresenter;

/**
 * Loads the current user's blacklist and delivers it to the attached view.
 */
public interface BlacklistContract$Presenter extends BasePresenter<BlacklistContract$View> {
    void getBlacklist();
}
