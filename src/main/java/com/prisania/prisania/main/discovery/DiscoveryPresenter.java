/*
 * Fetches the discovery data on the io scheduler and hands either the data or the error's message
 * to the view on the main thread. onDetach clears `view`, so a response arriving after the
 * fragment's view is gone is dropped.
 */
package com.prisania.prisania.main.discovery;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.DiscoveryService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the discovery links and banners from DiscoveryService for the discovery tab.
 */
public class DiscoveryPresenter implements DiscoveryContract.Presenter {

    public DiscoveryContract.View view;
    public DiscoveryService service;

    public DiscoveryPresenter(DiscoveryContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(DiscoveryService.class);
    }

    @Override
    public void getDiscoveryList() {
        service.getDiscoveryUrl()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Checked because the view may have been detached while the request was in
                    // flight.
                    if (view != null) {
                        view.showDiscoveryList(base.getData());
                    }
                }, e -> {
                    // Passes the throwable's message, which may be null.
                    if (view != null) {
                        view.onLoadDiscoveryError(e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(DiscoveryContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
