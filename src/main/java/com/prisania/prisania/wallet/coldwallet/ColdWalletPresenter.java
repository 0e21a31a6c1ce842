/*
 * Fetches the cold wallet balance list and delivers it to the attached view on the main thread.
 * The presenter keeps no subscription, so only the null check on view drops a response that
 * arrives after onDetach. Any error in the request chain reaches the view's onError with status 0.
 */
package com.prisania.prisania.wallet.coldwallet;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ColdWalletService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the cold wallet balance list on the io scheduler and hands it to the view on the main
 * thread while the view is attached.
 */
public class ColdWalletPresenter implements ColdWalletContract.Presenter {
    public ColdWalletContract.View view;
    public ColdWalletService service;

    public ColdWalletPresenter(ColdWalletContract.View view) {
        this.view = view;
        // The service is built once per presenter and reused for every balance request.
        service = APIClient.getInstance().createService(ColdWalletService.class);
    }

    @Override
    public void getColdWalletBalanceList() {
        service.getWalletBalance()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) view.showColdWalletBalanceList(base.getData());
                }, throwable -> {
                    if (view != null) view.onError(0, throwable.getMessage());
                });
    }

    @Override
    public void onAttach(ColdWalletContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Clearing the view is what silences the callbacks of requests still in flight.
        view = null;
    }
}
