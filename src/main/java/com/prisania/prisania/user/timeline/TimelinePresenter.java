/*
 * Sends each mood action (like, unlike, detail load, comment, delete, comment delete) as a single
 * TimelineService request. Each result becomes the matching TimelineContract.View callback.
 * Requests are never kept or cancelled, so they still finish after onDetach and only the null
 * check on view drops their results. Error code 0 marks like and unlike failures and 1 marks
 * detail failures; comment and delete failures have their own callbacks.
 */
package com.prisania.prisania.user.timeline;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.TimelineService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Likes, details, comments and deletions of moods through TimelineService, reported to the view
 * on the main thread. Nothing reaches the view after onDetach.
 */
public class TimelinePresenter implements TimelineContract.Presenter {

    /**
     * Null after onDetach; every callback checks it before use.
     */
    public TimelineContract.View view;
    public TimelineService service;

    public TimelinePresenter(TimelineContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(TimelineService.class);
    }

    @Override
    public void thumbUp(String timelineId) {
        service.thumbUp(timelineId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        // Success reports back only the id passed in; the response body is not
                        // read.
                        view.onThumbUp(timelineId);
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void thumbDown(String timelineId) {
        service.thumbDown(timelineId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onThumbDown(timelineId);
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void getDetails(String timelineId) {
        service.getTimeline(timelineId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.showDetails(base.getData());
                    }
                }, e -> {
                    if (view != null) {
                        // Code 1 lets the view tell a failed detail load from a failed like or
                        // unlike, which use 0.
                        view.onError(1, e.getMessage());
                    }
                });
    }

    /**
     * Callers pass the mood id, the comment text and the id of the user replied to (or null).
     */
    @Override
    public void comment(String timelineId, String parentId, String replyTo) {
        // The arguments reach addComment in the order received, and the new comment from the
        // response goes to the view.
        service.addComment(timelineId, parentId, replyTo)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onCommentSuccess(base.getData());
                    }
                }, e -> {
                    if (view != null) {
                        view.onCommentError(e.getMessage());
                    }
                });
    }

    @Override
    public void delete(String timelineId) {
        service.delete(timelineId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        // The view gets back the id it asked to delete; the response body is not
                        // read.
                        view.onDeleteSuccess(timelineId);
                    }
                }, e -> {
                    if (view != null) {
                        view.onDeleteError(e.getMessage());
                    }
                });
    }

    /**
     * extraCallback (may be null) is the row the comment is shown in; it hears of the deletion
     * with the comment id, as the view does.
     */
    @Override
    public void deleteComment(String commentId, TimelineContract.ExtraCallback extraCallback) {
        service.deleteComment(commentId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        // The extra callback fires only while a view is attached, and before the
                        // view is told.
                        if (extraCallback != null) {
                            extraCallback.onDeleteCommentSuccess(commentId);
                        }
                        // Both receivers get the comment id, though ExtraCallback names its
                        // parameter timelineId.
                        view.onDeleteCommentSuccess(commentId);
                    }
                }, e -> {
                    if (view != null) {
                        view.onDeleteCommentError(e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(TimelineContract.View view) {
        // Replacing the view makes requests that are still pending report to the new one.
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
