/*
 * Fetches, places and cancels coin trade orders through TradeService and reports the results to a
 * CoinTradeContract.View. Each call runs its request on the RxJava io scheduler and delivers on
 * the Android main thread. It then checks that a view is still attached before calling back, so
 * responses after onDetach are dropped. The history list is paged with a book-id cursor kept
 * between calls, while the pending list is fetched whole.
 */
package com.prisania.prisania.trade.coin;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.TradeOrder;
import com.prisania.prisania.model.api.bean.TradeOrderResponse;
import com.prisania.prisania.model.api.service.TradeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CoinTradePresenter implements CoinTradeContract.Presenter {

    /**
     * Set by the constructor or onAttach and cleared by onDetach; every callback tests it for null
     * first.
     */
    public CoinTradeContract.View view;
    public TradeService service;

    // book id of the last loaded history order, used to page the history list
    public String lastBookId = null;

    public CoinTradePresenter(CoinTradeContract.View view) {
        this.view = view;
        this.service = APIClient.getInstance().createService(TradeService.class);
    }

    @Override
    public void postTradeOrder(String currency_pair,String price, String volume, String type) {
        // Success reports the placed order and failure reports the exception message.
        service.postOrder("https://www.tradehub.example/api/exchange/order/open.html", currency_pair, price, volume, type, null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null)
                        view.onPostOrderSuccess(base.getData().getOrder());
                }, e -> {
                    if (view != null)
                        view.onPostOrderError(e.getMessage());
                });
    }

    @Override
    public void cancelTradeOrder(String bookId) {
        service.cancelOrder("https://www.tradehub.example/api/exchange/order/cancel.html", bookId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null)
                        view.onCancelOrderSuccess();
                }, e -> {
                    if (view != null)
                        view.onCancelOrderError(e.getMessage());
                });
    }

    @Override
    public void getPendingTradeOrder(String currency_pair, boolean reset) {
        // reset is not used here; every call requests all waiting orders for the pair.
        service.getOrderList("https://www.tradehub.example/api/exchange/user/orders.html", "waiting", currency_pair)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null)
                        view.showPendingList(base.getData().getOrders());
                }, e -> {
                    if (view != null)
                        view.onError(0, e.getMessage());
                });
    }

    @Override
    public void getDoneTradeOrder(String currency_pair, boolean reset) {
        // With reset, the first page is requested with a null cursor; later calls send the last
        // book id received.
        if (reset)   lastBookId = null;
        service.getOrderHistory("https://www.tradehub.example/api/exchange/order/history_list.html", currency_pair, lastBookId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        List<TradeOrder> orders = base.getData().getOrders();
                        // An empty page leaves the cursor unchanged, e.g. after pages ending in
                        // book ids A and then B, an empty third page keeps B. The cursor only
                        // advances while a view is attached.
                        if (orders.size() > 0) {
                            lastBookId = orders.get(orders.size()-1).getBook_id();
                        }
                        view.showDoneList(orders);
                    }
                }, e -> {
                    if (view != null)
                        view.onError(0, e.getMessage());
                });
    }



    @Override
    public void onAttach(CoinTradeContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
