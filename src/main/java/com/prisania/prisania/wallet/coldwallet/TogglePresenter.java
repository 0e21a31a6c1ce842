/*
 * Sends enable and disable requests for a cold wallet coin through ColdWalletService and, on the
 * main thread, echoes the coin symbol back to the attached view so it can tell which toggle
 * finished. The two methods differ only in the service call and the success callback, and both
 * report failures through onError with status 0. Subscriptions are not kept, so detaching stops
 * only the callbacks, not the requests.
 */
package com.prisania.prisania.wallet.coldwallet;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ColdWalletService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the enable and disable requests for a cold wallet coin and reports the coin back on
 * success.
 */
public class TogglePresenter implements ToggleContract.Presenter {
    public ToggleContract.View view;
    public ColdWalletService service;

    public TogglePresenter(ToggleContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ColdWalletService.class);
    }

    @Override
    public void enableCoin(String coin) {
        service.enableCoin(coin)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The coin comes from the method argument captured by the lambda, not from the
                    // response.
                    if (view != null) view.onEnableSuccess(coin);
                }, throwable -> {
                    if (view != null) view.onError(0, throwable.getMessage());
                });
    }

    @Override
    public void disableCoin(String coin) {
        service.disableCoin(coin)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) view.onDisableSuccess(coin);
                }, throwable -> {
                    if (view != null) view.onError(0, throwable.getMessage());
                });
    }

    @Override
    public void onAttach(ToggleContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
