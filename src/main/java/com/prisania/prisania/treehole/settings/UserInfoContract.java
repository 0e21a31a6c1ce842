/*
 * Contract for treehole profile settings: the presenter loads the user, updates its fields,
 * uploads a new avatar file and loads the offered languages. The view receives the user before and
 * after an update, and the language list.
 */
package com.prisania.prisania.treehole.settings;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Country;
import com.prisania.prisania.model.api.bean.TreeholeUser;
import java.io.File;
import java.util.List;

public interface UserInfoContract {

	interface View extends BaseView {
	    void showTreeholeUserInfo(TreeholeUser user);

	    void onUpdatedUserInfo(TreeholeUser user);

	    void showSupportLanguages(List<Country> languages);
	}

	interface Presenter extends BasePresenter<UserInfoContract.View> {
	    void getTreeholeUserInfo();

	    /**
	     * Here the avatar is passed as a String, apart from the File upload in updateUserAvatar.
	     */
	    void updateUserInfo(String nickname, String avatar, String gender, String country, String language);

	    void updateUserAvatar(File file);

	    void getSupportLanguages();
	}

}
