/*
 * Fetches the currency list from the cold-wallet service on an IO thread, unwraps the response
 * through WrapFunction, and hands the currencies to the view on the main thread. The single
 * Disposable also marks a request as running. It is set when a request starts and cleared on
 * success, on failure and on detach, so repeated calls are ignored until the running one ends.
 */
package com.prisania.prisania.wallet.hdwallet.settings;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.CurrencyResponse;
import com.prisania.prisania.model.api.service.ColdWalletService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CurrencyPresenter implements CurrencyContract.Presenter {

    public CurrencyContract.View view;
    public ColdWalletService service;
    public Disposable disposable;

    public CurrencyPresenter(CurrencyContract.View view) {
        this.view = view;
        this.service = APIClient.getInstance().createService(ColdWalletService.class);
    }

    @Override
    public void getCurrencyRates() {
        // a request is already in flight
        if (disposable != null) {
            return;
        }
        disposable = service.getCurrencyList()
                .map(new WrapFunction<CurrencyResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Clearing the field before the view is updated lets a later call start a
                    // fresh request.
                    disposable = null;
                    if (view != null) {
                        view.showCurrencyRates(base.getData().getCurrencies());
                    }
                }, e -> {
                    disposable = null;
                    if (view != null) {
                        // Failures reach the view with code 1 and the throwable's message, which
                        // can be null.
                        view.onError(1, e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(CurrencyContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // With the view cleared, the null checks in both callbacks drop any result that still
        // arrives after detach.
        view = null;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
