package com.prisania.prisania.treehole.settings;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Country;
import com.prisania.prisania.model.api.bean.TreeholeUser;

import java.util.List;

/**
 * Callbacks arrive on the main thread and only while a view is attached; failures come through
 * onError.
 */
public interface UserInfoContract$View extends BaseView {
    void showTreeholeUserInfo(TreeholeUser user);

    void onUpdatedUserInfo(TreeholeUser user);

    void showSupportLanguages(List<Country> languages);
}
