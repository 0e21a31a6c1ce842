package com.prisania.prisania.treehole.chat;

import com.prisania.prisania.application.BasePresenter;

/**
 * Actions on a single chat, each keyed by its chat id.
 */
public interface TreeholeChatContract$Presenter extends BasePresenter<TreeholeChatContract$View> {
  void getChatInfo(String chatId);

  void deleteChat(String chatId);

  void addPrisaniaFriend(String chatId);
}
