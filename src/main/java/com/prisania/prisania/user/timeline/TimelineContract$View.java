package com.prisania.prisania.user.timeline;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Timeline;
import com.prisania.prisania.model.api.bean.TimelineComment;

/**
 * Results for the presenter's actions; each delete and comment action has its own success and
 * error method.
 */
public interface TimelineContract$View extends BaseView {

	void onThumbUp(String timelineId);

	void onThumbDown(String timelineId);

	void showDetails(Timeline timeline);

	void onCommentSuccess(TimelineComment comment);

	void onCommentError(String msg);

	void onDeleteSuccess(String timelineId);

	void onDeleteError(String msg);

	/**
	 * The argument is named commentId here, but the matching ExtraCallback method takes a
	 * timelineId.
	 */
	void onDeleteCommentSuccess(String commentId);

	void onDeleteCommentError(String msg);

}
