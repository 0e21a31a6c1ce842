/*
 * Contract for the treehole chat list. The presenter loads the list from the server or from a
 * cache, and is handed sent and received message events. The view gets either a whole list or
 * single chats, new or updated.
 */
package com.prisania.prisania.treehole.chat;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TreeholeChat;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.event.TreeholeMsgEvent;
import java.util.List;

public interface TreeholeChatListContract {

	interface View extends BaseView {
	  void showChatList(List<TreeholeChat> chats);

	  void onNewChat(TreeholeChat chat);

	  void onChatUpdate(TreeholeChat chat);
	}

	interface Presenter
	    extends BasePresenter<TreeholeChatListContract.View> {
	  void getChatList();

	  void getChatListFromCache();

	  void onMessageSent(SentMsgEvent event);

	  void onTreeholeMessageReceived(TreeholeMsgEvent event);
	}

}
