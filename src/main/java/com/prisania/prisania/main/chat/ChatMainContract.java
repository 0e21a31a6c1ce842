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
	    void showChatList(List<ChatBase> pinChats, List<ChatBase> circles, List<ChatBase> users, List<ChatBase> groups, List<ChatBase> mute);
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
	     * read is true when an open chat has already read the message, so it adds nothing to the
	     * chat's unread count.
	     */
	    void onMessageReceived(int chatType, Message message, boolean read);

	    void onMessageSent(SentMsgEvent event);

	    void onStop();

	    void onHideTimeUpdate();
	}

}
