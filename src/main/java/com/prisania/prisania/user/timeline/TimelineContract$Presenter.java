package com.prisania.prisania.user.timeline;

import com.prisania.prisania.application.BasePresenter;

/**
 * Timeline actions keyed by id; results come back through TimelineContract$View.
 */
public interface TimelineContract$Presenter extends BasePresenter<TimelineContract$View> {

	void thumbUp(String timelineId);

	void thumbDown(String timelineId);

	void getDetails(String timelineId);

	/**
	 * Both parentId and replyTo are passed through to the presenter with no checks here.
	 */
	void comment(String timelineId, String parentId, String replyTo);

	void delete(String timelineId);

	void deleteComment(String commentId, TimelineContract$ExtraCallback extraCallback);

}
