/*
 * Contract for one treehole chat, each request keyed by chatId: the presenter loads its details,
 * deletes it or runs addPrisaniaFriend on it, and the view gets the details and the delete's
 * outcome.
 */
package com.prisania.prisania.treehole.chat;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;

public interface TreeholeChatContract {

	interface View extends BaseView {
	  void showChatInfo(TreeholeChatResponse info);

	  void onDeleteError(String msg);

	  void onDeleteSuccess();
	}

	interface Presenter extends BasePresenter<TreeholeChatContract.View> {
	  void getChatInfo(String chatId);

	  void deleteChat(String chatId);

	  void addPrisaniaFriend(String chatId);
	}

}
