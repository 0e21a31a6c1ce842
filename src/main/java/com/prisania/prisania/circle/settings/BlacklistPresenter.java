/*
 * Sends a circle's blacklist requests and reports each outcome to the attached view. Each call
 * runs on an io thread and delivers its result on the main thread. Every callback there checks
 * that a view is still attached, since onDetach clears it while the requests themselves are not
 * cancelled. Failures are told apart by tag: 0 for loading, 1 for adding, 2 for removing.
 */
package com.prisania.prisania.circle.settings;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ChannelService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Circle blacklist actions through ChannelService, reported to the view on the main thread.
 */
public class BlacklistPresenter implements BlacklistContract.Presenter {

    public BlacklistContract.View view;
    public ChannelService service;

    /**
     * The view given here is attached at once; onAttach can replace it and onDetach clears it.
     */
    public BlacklistPresenter(BlacklistContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ChannelService.class);
    }

    @Override
    public void getBlacklist(String circleId, int page, int limit) {
        service.getBlacklist(circleId, page, limit)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        // Only the list inside the response data is passed on.
                        view.showBlacklist(base.getData().getList());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void addToBlacklist(String circleId, String userId) {
        service.addToBlacklist(circleId, userId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onAddSuccess();
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(1, e.getMessage());
                    }
                });
    }

    @Override
    public void removeFromBlacklist(String circleId, String userId) {
        service.removeFromBlacklist(circleId, userId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onRemoveSuccess();
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(2, e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(BlacklistContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Any response still in flight after this is dropped by the null checks instead of
        // reaching a destroyed screen.
        view = null;
    }
}
