/*
 * Loads a circle's channel list and creates channels, calling ChannelService on the io scheduler
 * and reporting to the attached view on the main thread. Channel-list results are stored in
 * ChatClient through putCircleChannels before the view sees them. Every callback checks view for
 * null because onDetach can clear it while a request is still running; responses that arrive after
 * that are dropped.
 */
package com.prisania.prisania.circle.channel;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;
import com.prisania.prisania.model.api.service.ChannelService;
import com.prisania.prisania.model.im.ChatClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChannelPresenter implements ChannelContract.Presenter {
  public ChannelContract.View view;
  public ChannelService service;

  /**
   * Non-null only while a getChannelList request is in flight; it doubles as the guard against
   * overlapping list requests.
   */
  public Disposable disposable;

  public ChannelPresenter(ChannelContract.View view) {
    this.view = view;
    service = APIClient.getInstance().createService(ChannelService.class);
  }

  @Override
  public void onAttach(ChannelContract.View view) {
    this.view = view;
  }

  @Override
  public void onDetach() {
    view = null;
  }

  @Override
  public void createChannel(String circleId, String name, String isPrivate, String allowRoleIds, String categoryId) {
    // The subscription is not kept, so this request cannot be cancelled and repeated calls each
    // send their own request; failures reach the view with code 0.
    service.createChannel(circleId, name, isPrivate, allowRoleIds, categoryId)
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(baseCircleChannel -> {
              if (view != null) {
                view.onCreatedChannel(baseCircleChannel.getData());
              }
            }, throwable -> {
              if (view != null) {
                view.onError(0, throwable.getMessage());
              }
            });
  }

  @Override
  public void getChannelList(final String circleId) {
    // A call made while a request is pending returns at once, even for a different circleId, so
    // that circle's list is not loaded by this call.
    if (disposable != null) {
      return;
    }
    disposable = service.getChannelList(circleId)
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(channels -> {
              // Cleared in both the success and error branches; missing either one would leave
              // every later getChannelList call returning early.
              disposable = null;
              ChatClient.getInstance().putCircleChannels(circleId, channels.getData());
              if (view != null) {
                view.showChannelList(circleId, channels.getData());
              }
            }, throwable -> {
              disposable = null;
              if (view != null) {
                // Both list loaders report failures with code 10, unlike createChannel's 0.
                view.onError(10, throwable.getMessage());
              }
            });
  }

  @Override
  public void prepareChannelList(ChatBase circle) {
    final String circleId = circle.getCircle_id();
    // Emits the stored list only when the database returns non-null; a non-null empty list still
    // counts as a result and keeps the network from being queried.
    Observable<List<CircleChannelResponse>> fromDB = Observable.create(emitter -> {
      List<CircleChannelResponse> channels = ChatClient.getInstance().getCircleChannelResponseFromDB(circleId);
      if (channels != null) {
        emitter.onNext(channels);
      }
      emitter.onComplete();
    });
    Observable<List<CircleChannelResponse>> fromNet = service.getChannelList(circleId)
            .map(new WrapFunction<>())
            .map(Base::getData);

    // Cached channels win; the network is only used when the database has none
    Observable.concat(fromDB, fromNet)
            .firstElement()
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(channels -> {
              // Writes the channels back to ChatClient even when they came from the database; this
              // runs on the main thread, while subscribeOn(io) kept the database read and network
              // call off it.
              ChatClient.getInstance().putCircleChannels(circleId, channels);
              if (view != null) {
                view.showChannelList(circle, channels);
              }
            }, throwable -> {
              if (view != null) {
                view.onError(10, throwable.getMessage());
              }
            });
  }

}
