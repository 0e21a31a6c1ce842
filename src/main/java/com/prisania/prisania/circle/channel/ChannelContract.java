/*
 * Connects the circle channel list to its presenter, which loads channels either by circle id or
 * from a ChatBase, and creates new ones.
 */
package com.prisania.prisania.circle.channel;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import java.util.List;

public interface ChannelContract {

	interface View extends BaseView {

	    void showChannelList(String circleId, List<CircleChannelResponse> list);

	    /**
	     * Twin of the String overload: a list can be tied to a whole ChatBase instead of only its
	     * id, matching prepareChannelList.
	     */
	    void showChannelList(ChatBase circle, List<CircleChannelResponse> list);

	    void onCreatedChannel(CircleChannel circleChannel);
	}

	interface Presenter extends BasePresenter<ChannelContract.View> {

	    void getChannelList(String circleId);

	    /**
	     * isPrivate and rolesIds are passed as Strings, not as a boolean and a list.
	     */
	    void createChannel(String circleId, String channelName, String isPrivate, String rolesIds, String categoryId);

	    void prepareChannelList(ChatBase circle);
	}

}
