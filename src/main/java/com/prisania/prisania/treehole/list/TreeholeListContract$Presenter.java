package com.prisania.prisania.treehole.list;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.model.api.bean.TreeholePost;

/**
 * Presenter for the treehole list and related post actions; results come back through the View
 * callbacks.
 */
public interface TreeholeListContract$Presenter extends BasePresenter<TreeholeListContract$View> {

  /**
   * A null sex or age means no filter on that field; hot selects hot posts instead of all.
   */
  void getTreeholeList(String holeId, boolean hot, String sex, String age);

  void getMyTreeholeList();

  void getLikeTreeholeList();

  /**
   * Same arguments as getTreeholeList, so a refresh keeps the current hole and filters.
   */
  void refresh(String holeId, boolean hot, String sex, String age);

  void deletePost(String id);

  void likePost(TreeholePost post);

  void unlikePost(TreeholePost post);

  void postComment(String postId,String comment,String commentId);

  void getCommentList(String postId,boolean isRefresh);

  void startChat(String id,String postId,String friendRequestId);
}
