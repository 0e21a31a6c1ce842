/*
 * Contract between the Facebook contacts screen and its presenter. The presenter checks, connects
 * and disconnects the Facebook link and loads friends and share content. The view receives each
 * outcome through its own callback.
 */
package com.prisania.prisania.main.contact.facebook;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.FacebookFriend;
import com.prisania.prisania.model.api.bean.FacebookUser;
import com.prisania.prisania.model.api.bean.ShareContent;
import java.util.List;

public interface FacebookContract {

	interface View extends BaseView
	{
	    /**
	     * Receives the current Facebook link state as a FacebookUser.
	     */
	    void onFacebookState(FacebookUser user);

	    void showFacebookFriends(List<FacebookFriend> friends, boolean more);

	    void onConnectSuccess();

	    void onDisconnectSuccess();

	    void showShareContent(ShareContent shareContent);
	}

	interface Presenter extends BasePresenter<FacebookContract.View>
	{
	    /**
	     * Asks for the link state, which comes back through onFacebookState.
	     */
	    void checkFacebook();

	    void connectFacebook(String accessToken);

	    void disconnectFacebook();

	    void getFacebookShareContent();

	    void getFacebookFriends();
	}

}
