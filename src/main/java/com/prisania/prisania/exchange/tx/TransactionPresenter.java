/*
 * Loads paged order lists from ExchangeService for the transaction view, with separate page
 * counters for the selling and buying sides. Each request runs on the io scheduler and reports on
 * the main thread through the view's show or onError callback. A counter returns to 1 on reset and
 * advances only after a page reaches an attached view.
 */
package com.prisania.prisania.exchange.tx;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ExSellingResponse;
import com.prisania.prisania.model.api.service.ExchangeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TransactionPresenter implements TransactionContract.Presenter {
    public ExchangeService service;
    public TransactionContract.View view;
    public int sellingPage = 1;
    public int buyingPage = 1;

    public TransactionPresenter(TransactionContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ExchangeService.class);
    }

    @Override
    public void getSellingList(String coin, boolean reset) {
        if (reset) {
            sellingPage = 1;
        }

        // Requests 20 rows per page, the same number the fragment compares against to decide its
        // adapter flag.
        service.getSellingList("normal", coin, sellingPage, 20)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        baseApiObject -> {
                            // After onDetach the view is null, so the page is dropped and the
                            // counter stays put and is requested again next time.
                            if (view != null) {
                                view.showSellingList(((ExSellingResponse) baseApiObject.getData()).getBooks(), reset);
                                sellingPage++;
                            }
                        },
                        e -> {
                            if (view != null) {
                                // Reports the page that failed, since the counter only advances on
                                // success.
                                view.onError(sellingPage, e.getMessage());
                            }
                        }
                );
    }

    @Override
    public void getBuyingList(String coin, boolean reset) {
        if (reset) {
            buyingPage = 1;
        }

        service.getBuyingList("normal", coin, buyingPage, 20)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        baseApiObject -> {
                            if (view != null) {
                                view.showBuyingList(((ExSellingResponse) baseApiObject.getData()).getBooks(), reset);
                                buyingPage++;
                            }
                        },
                        e -> {
                            if (view != null) {
                                view.onError(buyingPage, e.getMessage());
                            }
                        }
                );
    }

    @Override
    public void onAttach(TransactionContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
