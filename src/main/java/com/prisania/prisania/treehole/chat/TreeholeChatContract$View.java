package com.prisania.prisania.treehole.chat;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;

/**
 * Callbacks for a single chat screen; a failed delete has its own callback, separate from onError.
 */
public interface TreeholeChatContract$View extends BaseView {
  void showChatInfo(TreeholeChatResponse info);

  void onDeleteError(String msg);

  void onDeleteSuccess();
}
