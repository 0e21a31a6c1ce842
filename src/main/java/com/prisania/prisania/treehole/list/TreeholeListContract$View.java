package com.prisania.prisania.treehole.list;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;
import com.prisania.prisania.model.api.bean.TreeholeComment;
import com.prisania.prisania.model.api.bean.TreeholePost;

import java.util.List;

/**
 * Callbacks the presenter uses to hand list, like, comment and chat results back to the screen.
 */
public interface TreeholeListContract$View extends BaseView {
  /**
   * hasNext tells the list whether to offer loading a further page.
   */
  void showTreeholeList(List<TreeholePost> list, boolean hasNext);

  void onLikePost(TreeholePost post);

  void onLikeError(String tip);

  void onDeletePostSuccess();

  void showCommentList(List<TreeholeComment> commentList, boolean hasNext);

  void onCommentListError(String msg);

  void onCommentSuccess(TreeholeComment comment);

  void onCommentError(String msg);

  void onStartChat(TreeholeChatResponse response);
}
