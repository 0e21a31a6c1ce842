/*
 * Interactions with one timeline entry: thumbs up or down, loading its details, commenting, and
 * deleting the entry or one of its comments. Commenting and both kinds of delete report success
 * and error through separate View calls.
 */
package com.prisania.prisania.user.timeline;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.api.bean.TimelineComment;

public interface TimelineContract {

	interface View extends BaseView {

		void onThumbUp(String timelineId);

		void onThumbDown(String timelineId);

		void showDetails(Timeline timeline);

		void onCommentSuccess(TimelineComment comment);

		void onCommentError(String msg);

		void onDeleteSuccess(String timelineId);

		void onDeleteError(String msg);

		void onDeleteCommentSuccess(String commentId);

		void onDeleteCommentError(String msg);

	}

	/**
	 * Timeline actions keyed by id; results come back through TimelineContract.View.
	 */
	interface Presenter extends BasePresenter<TimelineContract.View> {

		void thumbUp(String timelineId);

		void thumbDown(String timelineId);

		void getDetails(String timelineId);

		void comment(String timelineId, String parentId, String replyTo);

		void delete(String timelineId);

		/**
		 * Besides the View's callback, extraCallback lets the caller react to the deletion too.
		 */
		void deleteComment(String commentId, TimelineContract.ExtraCallback extraCallback);

	}

	/**
	 * ExtraCallback's method has the same name as the View's, but it receives a timeline id rather
	 * than a comment id.
	 */
	interface ExtraCallback {

		void onDeleteCommentSuccess(String timelineId);

	}

}
