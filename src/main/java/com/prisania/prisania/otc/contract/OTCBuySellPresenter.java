/*
 * Places a market buy against a book through OTCService. The request runs on the IO scheduler and
 * its result is delivered on the Android main thread to the view that is attached at that moment.
 * The view reference is shared state: the constructor and onAttach set it, and onDetach clears it.
 * Both callbacks check it for null, so a response that arrives after detach is dropped.
 */
package com.prisania.prisania.otc.contract;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.OTCService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OTCBuySellPresenter implements OTCBuySellContract.Presenter {
    public OTCBuySellContract.View view;
    public OTCService service;

    public OTCBuySellPresenter(OTCBuySellContract.View activity) {
        this.view = activity;
        this.service = APIClient.getInstance().createService(OTCService.class);
    }

    @Override
    public void onAttach(OTCBuySellContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() { view = null; }

    @Override
    public void postBuyOrder(String bookId, String txAmount) {
        service.buyFromMarket(bookId, txAmount, null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) {
                                // Copies the response's top-level ccorder onto the nested order,
                                // so the view gets one object carrying both.
                                base.getData().getOrder().setCcorder(base.getData().getCcorder());
                                view.onBuySuccess(base.getData().getOrder());
                            }
                        },
                        e -> {
                            // Code 1 tells the view's shared onError handler that this failure
                            // came from a buy.
                            if (view != null) view.onError(1, e.getMessage());
                        }
                );
    }
}
