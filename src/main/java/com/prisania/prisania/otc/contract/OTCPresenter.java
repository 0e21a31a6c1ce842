/*
 * Fetches the OTC index and toggles the user's online state through OTCService. Each call runs on
 * the io scheduler and delivers to the current view on the main thread. An index failure uses
 * error code 0, and both toggles share code 1. Each toggle reports the state it asked for only
 * once the call succeeds.
 */
package com.prisania.prisania.otc.contract;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.OTCService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the OTC index (currencies, coins, fee ratio and whether the user accepts orders) and
 * switches all of the user's order books online or offline.
 */
public class OTCPresenter implements OTCContract.Presenter {
    /**
     * Set by the constructor and onAttach and cleared by onDetach. Every callback checks it, so
     * results that arrive after detach are dropped.
     */
    public OTCContract.View view;
    public OTCService service;

    public OTCPresenter(OTCContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(OTCService.class);
    }

    @Override
    public void getIndexInfo() {
        service.getOTCIndex()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.showIndexInfo(base.getData());
                        },
                        e -> {
                            if (view != null) view.onError(0, e.getMessage());
                        }
                );
    }

    @Override
    public void setOnline() {
        service.setOnline()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.onOnlineState(true);
                        },
                        e -> {
                            if (view != null) view.onError(1, e.getMessage());
                        }
                );
    }

    @Override
    public void setOffline() {
        service.setOffline()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.onOnlineState(false);
                        },
                        e -> {
                            if (view != null) view.onError(1, e.getMessage());
                        }
                );
    }

    @Override
    public void onAttach(OTCContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Running requests are not cancelled; their results are simply dropped.
        view = null;
    }
}
