package com.prisania.prisania.treehole.settings;

import com.prisania.prisania.application.BasePresenter;

import java.io.File;

/**
 * Contract for the tree-hole profile screen; every result or failure is delivered back through the
 * attached view.
 */
public interface UserInfoContract$Presenter extends BasePresenter<UserInfoContract$View> {
    void getTreeholeUserInfo();

    void updateUserInfo(String nickname, String avatar, String gender, String country, String language);

    void updateUserAvatar(File file);

    void getSupportLanguages();
}
