package com.prisania.prisania.main.chat;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.Group;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.im.bean.Message;
import java.util.List;

public interface ChatMainContract {

	/**
	 * Callbacks the presenter uses to push chat list state into the screen.
	 */
	interface View extends BaseView {
	    void onChatError(String error);

	    void onChatHide(ChatBase chat);

	    void onChatUpdate(ChatBase chat);

	    /**
	     * The list arrives as five separate groups, so the view decides how they are ordered and
	     * sectioned on screen.
	     */
	    void showChatList(List<ChatBase> firstList, List<ChatBase> secondList, List<ChatBase> thirdList, List<ChatBase> fourthList, List<ChatBase> fifthList);
	}

	/**
	 * Contract between the chat list screen and its presenter; the view receives results only through
	 * ChatMainContract.View callbacks.
	 */
	interface Presenter extends BasePresenter<ChatMainContract.View> {
	    void deleteChat(ChatBase chat);

	    void getChatList();

	    void getChatListFromCache();

	    void pinChat(ChatBase chat);

	    void updateChat(ChatBase chat);

	    ChatBase onCircleCreated(Circle circle);

	    ChatBase onGroupCreated(Group group);

	    /**
	     * The notify flag lets a caller apply a received message to the chat list with or without
	     * raising a user notification.
	     */
	    void onMessageReceived(int type, Message message, boolean notify);

	    void onMessageSent(SentMsgEvent event);

	    void onStop();

	    void onHideTimeUpdate();
	}

}
