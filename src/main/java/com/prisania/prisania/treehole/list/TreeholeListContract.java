/*
 * Contract for treehole post lists and the actions on a post. The presenter loads a hole's posts
 * filtered by hot, sex and age, the user's own or liked posts, and a post's comments. It also
 * likes, deletes, comments on or starts a chat from a post. Paged results come with a hasNext
 * flag.
 */
package com.prisania.prisania.treehole.list;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TreeholeChatResponse;
import com.prisania.prisania.model.api.bean.TreeholeComment;
import com.prisania.prisania.model.api.bean.TreeholePost;
import java.util.List;

public interface TreeholeListContract {

	interface View extends BaseView {
	  /**
	   * hasNext tells whether another page can be requested.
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

	interface Presenter extends BasePresenter<TreeholeListContract.View> {

	  void getTreeholeList(String holeId, boolean hot, String sex, String age);

	  void getMyTreeholeList();

	  void getLikeTreeholeList();

	  void refresh(String holeId, boolean hot, String sex, String age);

	  void deletePost(String id);

	  void likePost(TreeholePost post);

	  void unlikePost(TreeholePost post);

	  void postComment(String postId,String comment,String commentId);

	  void getCommentList(String postId,boolean isRefresh);

	  /**
	   * The result comes back through onStartChat as a TreeholeChatResponse, the same type
	   * TreeholeChatContract's showChatInfo receives.
	   */
	  void startChat(String postId,String commentId,String nickname);
	}

}
