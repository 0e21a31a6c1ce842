/*
 * Loads paged timeline data for three feeds that differ only in the type filter sent to
 * TimelineService: all ("mood,topic,post"), topic, and moment ("mood,post"). Each feed keeps its
 * own in-flight request, cursor and refresh flag, so the three page independently. A request runs
 * on the io scheduler, and its result is handled on the main thread. The cursor then advances to
 * the last item of the page. The refresh methods reset the cursor to null and set the flag, so the
 * next page is shown with forceClear.
 */
package com.prisania.prisania.user.timeline;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.TimelineResponse;
import com.prisania.prisania.model.api.service.TimelineService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TimelineListPresenter implements TimelineListContract.Presenter {

  public TimelineListContract.View view;
  /**
   * Non-null while a request for that feed is running; both the success and the error callback
   * clear it, so a failure never blocks later loads.
   */
  public Observable<Base<TimelineResponse>> allObservable;
  public Observable<Base<TimelineResponse>> topicObservable;
  public Observable<Base<TimelineResponse>> momentObservable;
  public TimelineService service;
  /**
   * Per-feed paging cursors; null requests the first page.
   */
  public Long allCursor = null;
  public Long topicCursor = null;
  public Long momentCursor = null;
  public boolean allRefresh = true;
  public boolean topicRefresh = true;
  public boolean momentRefresh = true;
  private Disposable allDisposable;
  private Disposable topicDisposable;
  private Disposable momentDisposable;

  public TimelineListPresenter(TimelineListContract.View view) {
    this.view = view;
    service = APIClient.getInstance().createService(TimelineService.class);
  }

  @Override
  public void refreshAllTL() {
    allRefresh = true;
    allCursor = null;
    if (allDisposable != null) allDisposable.dispose();
    allObservable = null;
    getAllTimeline();
  }

  @Override
  public void refreshTopicTL() {
    topicRefresh = true;
    topicCursor = null;
    if (topicDisposable != null) topicDisposable.dispose();
    topicObservable = null;
    getTopicTimeline();
  }

  @Override
  public void refreshMomentTL() {
    momentRefresh = true;
    momentCursor = null;
    if (momentDisposable != null) momentDisposable.dispose();
    momentObservable = null;
    getMomentTimeline();
  }

  @Override
  public void getAllTimeline() {
    // Ignores the call while a request is in flight, so repeated scroll triggers send one request.
    if (allObservable != null) return;

    // Page size is fixed at 20.
    allObservable = service.getTimeline(allCursor, 20, "mood,topic,post");
    allDisposable = allObservable.map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          allObservable = null;
          // After onDetach the page is discarded and the cursor is not advanced, since both happen
          // only inside this check.
          if (view != null) {
            view.showAllTimeline(response.getData().getData(), allRefresh);
            // Only the first page after a refresh is shown with forceClear; later pages pass
            // false.
            if (allRefresh) allRefresh = false;
            int count = response.getData().getData().size();
            if (count > 0) {
              // The cursor is the last item's create_time times 1,000,000, e.g. 1500 becomes
              // 1,500,000,000. An empty page leaves the cursor unchanged, so the next call asks
              // for the same position.
              allCursor = response.getData().getData().get(count - 1).getCreate_time() * 1000000L;
            }
          }
        }, error -> {
          allObservable = null;
          if (view != null) {
            // Errors from every feed reach the view with type 0 and the throwable's message.
            view.onError(0, error.getMessage());
          }
        });
  }

  @Override
  public void getTopicTimeline() {
    if (topicObservable != null) return;

    topicObservable = service.getTimeline(topicCursor, 20, "topic");
    topicDisposable = topicObservable.map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          topicObservable = null;
          if (view != null) {
            view.showTopicTimeline(response.getData().getData(), topicRefresh);
            if (topicRefresh) topicRefresh = false;
            int count = response.getData().getData().size();
            if (count > 0) {
              topicCursor = response.getData().getData().get(count - 1).getCreate_time() * 1000000L;
            }
          }
        }, error -> {
          topicObservable = null;
          if (view != null) {
            view.onError(0, error.getMessage());
          }
        });
  }

  @Override
  public void getMomentTimeline() {
    if (momentObservable != null) return;

    momentObservable = service.getTimeline(momentCursor, 20, "mood,post");
    momentDisposable = momentObservable.map(new WrapFunction<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          momentObservable = null;
          if (view != null) {
            view.showMomentTimeline(response.getData().getData(), momentRefresh);
            if (momentRefresh) momentRefresh = false;
            int count = response.getData().getData().size();
            if (count > 0) {
              momentCursor = response.getData().getData().get(count - 1).getCreate_time() * 1000000L;
            }
          }
        }, error -> {
          momentObservable = null;
          if (view != null) {
            view.onError(0, error.getMessage());
          }
        });
  }

  @Override
  public void onAttach(TimelineListContract.View view) {
    this.view = view;
  }

  @Override
  public void onDetach() {
    // Only the view is dropped; running requests still finish, but their callbacks skip the view.
    view = null;
  }
}
