/*
 * Wraps OTC order-book operations as OTCService calls: create, update, close, own listing, details
 * and market listing. Each call runs on IO and delivers its result on the main thread to the
 * attached view. Each operation reports failure through view.onError with its own code: 0 for
 * create, 1 for update, 2 for own orders, 3 for details, 4 for market and 5 for close. One handler
 * can therefore tell them apart. The view is set by the constructor and onAttach and cleared by
 * onDetach, and every callback checks it for null. Only the market listing keeps its subscription.
 */
package com.prisania.prisania.otc.contract;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.OTCService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OTCOrderPresenter implements OTCOrderContract.Presenter {
    public OTCOrderContract.View view;
    public OTCService service;
    /**
     * Holds only the latest getOTCOrders subscription; the other calls do not store theirs.
     */
    public Disposable disposable;

    public OTCOrderPresenter(OTCOrderContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(OTCService.class);
    }

    @Override
    public void createOrder(String bookType, String bookCoin, String bookCurrency,
                            String rate, String limit, String limitMin,
                            String limitMax, String payIds, String payTag, String remark) {
        // Forwards the arguments in the same order and hands the returned book to onOrderCreated.
        service.createOTCOrder(bookType, bookCoin, bookCurrency, rate, limit,
                limitMin, limitMax, payIds, payTag, remark)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.onOrderCreated(base.getData().getBook());
                        },
                        e -> {
                            if (view != null) view.onError(0, e.getMessage());
                        }
                );
    }

    @Override
    public void updateOTCOrder(String bookID, String rate, String limit, String limitMin,
                               String limitMax, String payIds, String remark, String status) {
        // Status is forwarded as a string, like the other fields, and the updated book goes to
        // onOrderUpdated.
        service.updateOTCOrder(bookID, rate, limit, limitMin, limitMax, payIds, remark, status)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.onOrderUpdated(base.getData().getBook());
                        },
                        e -> {
                            if (view != null) view.onError(1, e.getMessage());
                        }
                );
    }

    @Override
    public void getMyOTCOrders(int page) {
        // The page size is fixed at 20 and the first argument is null. The page number is passed
        // back to showMyOrders so the view knows which page the list belongs to.
        service.getMyOTCOrders(null, page, 20)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.showMyOrders(base.getData().getBooks(), page);
                        },
                        e -> {
                            if (view != null) view.onError(2, e.getMessage());
                        }
                );
    }

    @Override
    public void getOTCOrderDetails(String bookID) {
        service.getOTCOrderDetails(bookID)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.showOrderDetails(base.getData().getBook());
                        },
                        e -> {
                            if (view != null) view.onError(3, e.getMessage());
                        }
                );
    }

    @Override
    public void getOTCOrders(String bookType, String bookCoin) {
        // Disposes of the previous market query before starting a new one. A slower earlier
        // response, for example for another type or coin, then cannot replace newer results in the
        // view.
        if (disposable != null) disposable.dispose();
        disposable = service.getOTCOrders(bookType, bookCoin)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.showMarketOrders(base.getData().getBooks());
                        },
                        e -> {
                            if (view != null) view.onError(4, e.getMessage());
                        }
                );
    }

    @Override
    public void closeOTCOrder(String bookID) {
        // On success the view receives the book returned by the close call, not a copy kept
        // locally.
        service.closeOTCOrder(bookID)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            if (view != null) view.onOrderClosed(base.getData().getBook());
                        },
                        e -> {
                            if (view != null) view.onError(5, e.getMessage());
                        }
                );
    }

    @Override
    public void onAttach(OTCOrderContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // After detach, requests still running finish, but their callbacks find a null view and
        // drop the result.
        view = null;
    }
}
