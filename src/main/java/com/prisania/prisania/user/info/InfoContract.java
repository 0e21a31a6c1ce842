/*
 * Contract for a user's profile page. The presenter loads the user, their paged mood timeline with
 * a refresh, and their circles. It also deletes moods, sets the profile background from a file,
 * and replies to or accepts friend requests, with success or error callbacks on the view.
 */
package com.prisania.prisania.user.info;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.FriendRequestMessage;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.bean.UserCircleResponse;
import java.io.File;
import java.util.List;

public interface InfoContract {

	interface View extends BaseView {
	    void showUserInfo(User user);

	    void showMoodList(List<Timeline> list, boolean header);

	    /**
	     * Carries the deleted mood's id, so the view knows which row is gone.
	     */
	    void onDeleteMoodSuccess(String id);

	    void onDeleteMoodError(String message);

	    /**
	     * Returns the background's URL, while setUserBg sends a File.
	     */
	    void setUserBgSuccess(String url);

	    void setUserBgError(String msg);

	    void onReplySuccess(FriendRequestMessage message);

	    void onAcceptSuccess();

	    void showUserCircleList(UserCircleResponse response);
	}

	interface Presenter extends BasePresenter<InfoContract.View> {
	    void getUserInfo(String id);

	    void getMoodList(String userId);

	    void refresh(String userId);

	    void deleteMood(String moodId);

	    /**
	     * Drops a mood deleted elsewhere, such as on its details page, from the loaded pages.
	     */
	    void onMoodDeleted(String moodId);

	    void setUserBg(File file);

	    void replyRequestMessage(String id, String message);

	    void accept(String id);

	    void getUserCircleList(String userId);
	}

}
