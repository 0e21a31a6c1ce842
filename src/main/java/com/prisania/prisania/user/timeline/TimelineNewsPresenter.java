/*
 * Loads mood notifications for TimelineNewsContract.View in two directions around one timestamp,
 * and fetches their count. Both list loads share the disposable field as an in-flight guard, so
 * only one of them runs at a time. Each success advances its own page counter, so repeated calls
 * walk through further pages. The view is null-checked in every callback, and onDetach disposes a
 * pending list load.
 */
package com.prisania.prisania.user.timeline;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.TimelineNews;
import com.prisania.prisania.model.api.service.TimelineService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through mood notifications in pages of 20: the new ones (after the given timestamp) and
 * then the past ones (before it), each with its own page counter.
 */
public class TimelineNewsPresenter implements TimelineNewsContract.Presenter {

    public static final int PAGE_SIZE = 20;

    public TimelineNewsContract.View view;
    public TimelineService service;
    /**
     * Page numbers start at 1 and advance only on success; nothing in this class resets them, so a
     * failed load retries the same page. For example, after two successful getNewsList calls
     * newsPage is 3.
     */
    public int newsPage = 1;
    public int pastPage = 1;
    public Disposable disposable;

    public TimelineNewsPresenter(TimelineNewsContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(TimelineService.class);
    }

    @Override
    public void getNewsList(long timestamp) {
        // A call made while either list load is pending is dropped, with no callback.
        if (disposable != null) {
            return;
        }
        // The timestamp fills the second filter argument here and the first in getPastNewsList;
        // the other argument stays null.
        disposable = service.getNewsList(null, timestamp, newsPage, PAGE_SIZE)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Cleared before the view is called, so the view can start the next load from
                    // inside its callback.
                    disposable = null;
                    newsPage++;
                    if (view != null) {
                        view.showNewsList(listOf(base.getData() == null ? null : base.getData().getList()));
                    }
                }, e -> {
                    disposable = null;
                    if (view != null) {
                        // Error codes tell the view which call failed: 0 for the new list, 1 for
                        // the past list, 2 for the count.
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void getPastNewsList(long timestamp) {
        if (disposable != null) {
            return;
        }
        disposable = service.getNewsList(timestamp, null, pastPage, PAGE_SIZE)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    disposable = null;
                    pastPage++;
                    if (view != null) {
                        view.showPastNewsList(listOf(base.getData() == null ? null : base.getData().getList()));
                    }
                }, e -> {
                    disposable = null;
                    if (view != null) {
                        view.onError(1, e.getMessage());
                    }
                });
    }

    @Override
    public void getNewsCount() {
        // Not kept in disposable, so it does not block list loads and onDetach does not cancel it.
        service.getNewsCount()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onNewsCount(base.getData());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(2, e.getMessage());
                    }
                });
    }

    public final List<TimelineNews> listOf(List<TimelineNews> list) {
        // Turns a missing list into an empty one, so the view never receives null.
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void onAttach(TimelineNewsContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
        if (disposable != null) {
            disposable.dispose();
            // Cleared so that loads can start again after a later onAttach.
            disposable = null;
        }
    }
}
