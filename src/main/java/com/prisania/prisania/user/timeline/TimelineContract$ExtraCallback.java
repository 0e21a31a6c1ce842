package com.prisania.prisania.user.timeline;

/**
 * A per-call callback passed to deleteComment, separate from the attached view.
 */
public interface TimelineContract$ExtraCallback {

	void onDeleteCommentSuccess(String timelineId);

}
