package com.prisania.prisania.treehole.chat;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.event.TreeholeMsgEvent;

/**
 * Loads the chat list and reacts to messages that were sent or received.
 */
public interface TreeholeChatListContract$Presenter
    extends BasePresenter<TreeholeChatListContract$View> {
  void getChatList();

  /**
   * Fills the list from local data before the network list arrives.
   */
  void getChatListFromCache();

  void onMessageSent(SentMsgEvent event);

  void onTreeholeMessageReceived(TreeholeMsgEvent event);
}
