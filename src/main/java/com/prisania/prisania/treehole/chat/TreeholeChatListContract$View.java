package com.prisania.prisania.treehole.chat;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TreeholeChat;

import java.util.List;

/**
 * List callbacks; the view keeps chats sorted by last message time.
 */
public interface TreeholeChatListContract$View extends BaseView {
  void showChatList(List<TreeholeChat> chats);

  void onNewChat(TreeholeChat chat);

  void onChatUpdate(TreeholeChat chat);
}
