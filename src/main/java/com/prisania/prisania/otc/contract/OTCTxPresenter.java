/*
 * Each request goes through OTCService on the io scheduler, and its result reaches the current
 * view on the main thread if one is attached. Both list calls feed the same showTxList callback:
 * the user's own list passes back its cursor, and the order-book list passes null. Each
 * transaction action reports only success or failure and never reads the response body.
 */
package com.prisania.prisania.otc.contract;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.OTCService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads OTC transaction lists and sends the cancel, paid, received and dispute actions. Error codes
 * sent to view.onError: 0 list, 1 cancel, 2 paid, 3 received, 4 dispute.
 */
public class OTCTxPresenter implements OTCTxContract.Presenter {
    /**
     * Set by the constructor and onAttach and cleared by onDetach. Every callback checks it, so
     * responses that arrive after detach are discarded.
     */
    public OTCTxContract.View view;
    public OTCService service;

    /**
     * Page size of the user's own transaction list.
     */
    public int limit = 20;

    /**
     * The view attached here receives results even if onAttach is never called.
     */
    public OTCTxPresenter(OTCTxContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(OTCService.class);
    }

    @Override
    public void getMyTxList(String status, String isDispute, String beforeOrderId) {
        // Asks for at most limit orders before beforeOrderId; a null cursor asks for the first
        // page. The field is read at each call, so changing limit affects the next request.
        service.getMyOTCTxList(status, isDispute, beforeOrderId, limit)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            // The cursor goes back with the list so the view can drop stale pages.
                            if (view != null) view.showTxList(base.getData().getOrders(), beforeOrderId);
                        },
                        e -> {
                            if (view != null) view.onError(0, e.getMessage());
                        }
                );
    }

    @Override
    public void getOrderTxList(String bookId) {
        // An order book's transactions come without a cursor or page size, so null goes back as
        // the cursor and the view treats the result as a first page.
        service.getOrderOTCTxList(bookId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.showTxList(base.getData().getOrders(), null);
                        },
                        e -> {
                            if (view != null) view.onError(0, e.getMessage());
                        }
                );
    }

    @Override
    public void cancelTx(String ccorderId) {
        // The ccorderId is passed to the service unchanged.
        service.cancelOTCTx(ccorderId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.onCanceled();
                        },
                        e -> {
                            if (view != null) view.onError(1, e.getMessage());
                        }
                );
    }

    @Override
    public void confirmPayMoney(String ccorderId) {
        // The buyer-side "paid" action. It shares the no-body success pattern of the other actions
        // and uses code 2.
        service.confirmPayMoney(ccorderId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.onConfirmedPaid();
                        },
                        e -> {
                            if (view != null) view.onError(2, e.getMessage());
                        }
                );
    }

    @Override
    public void confirmReceiveMoney(String orderId) {
        // The seller-side "received" action, keyed by orderId. Failures use code 3.
        service.confirmReceiveMoney(orderId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.onConfirmedReceived();
                        },
                        e -> {
                            if (view != null) view.onError(3, e.getMessage());
                        }
                );
    }

    @Override
    public void disputeTx(String orderId) {
        // Opens a dispute on the transaction. Failures use code 4, the last of the action codes.
        service.disputeOTCTx(orderId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.onDisputed();
                        },
                        e -> {
                            if (view != null) view.onError(4, e.getMessage());
                        }
                );
    }

    @Override
    public void onAttach(OTCTxContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Requests already sent keep running; only their delivery to a view stops.
        view = null;
    }
}
