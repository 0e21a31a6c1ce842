/*
 * Fetches market data for a MarketContract view. Each of the four request methods calls a
 * TradeService endpoint, maps the response through WrapFunction, does the network work on the io
 * scheduler, and delivers the result or the error to the view on the main thread. The view is set
 * at construction and by onAttach and cleared by onDetach. Every callback checks it for null, so
 * results arriving after a detach are dropped. Requests are not cancelled on detach; their results
 * are simply discarded. Errors reach the view with code 0 and the throwable's message.
 */
package com.prisania.prisania.trade.market;

import androidx.annotation.Nullable;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.CurrencyPairResponse;
import com.prisania.prisania.model.api.bean.MarketDepthResponse;
import com.prisania.prisania.model.api.bean.MarketKLine;
import com.prisania.prisania.model.api.bean.MarketKLineResponse;
import com.prisania.prisania.model.api.bean.MarketTxResponse;
import com.prisania.prisania.model.api.service.TradeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Iterator;

public class MarketPresenter implements MarketContract.Presenter {
    /**
     * Read by the main-thread callbacks; null means no view is attached.
     */
    public MarketContract.View view;

    public TradeService service;

    public MarketPresenter(MarketContract.View view) {
        this.view = view;

        // One service is created per presenter, from APIClient.getInstance().
        service = APIClient.getInstance().createService(TradeService.class);
    }

    @Override
    public void getMarketCurrency(String quoteCoin, @Nullable String currencyId) {
        // Each request passes its full endpoint address along with its parameters; currencyId may
        // be null, as MarketListFragment passes it.
        service.getMarketCurrency("https://www.market-api.example/api/exchange/market/currency_pair.html", quoteCoin, currencyId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // onDetach clears the view, so a late result is dropped here.
                    if (view != null) {
                        // getData is cast to this endpoint's response type before its list is
                        // handed to the view.
                        view.showMarketCurrency(((CurrencyPairResponse) base.getData()).getList());
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void getMarketKLine(String currencyId, int kline_type, int size) {
        service.getMarketKLine("https://www.market-api.example/api/exchange/market/kline.html", currencyId, kline_type, size)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                    // Drop incomplete candles; a missing volume counts as zero.
                    Iterator<MarketKLine> iterator = ((MarketKLineResponse) response.getData()).getKline().iterator();
                    while (iterator.hasNext()) {
                        MarketKLine kline = iterator.next();
                        // A candle missing any of the four prices is removed, while one with all
                        // four prices and a null volume is kept with volume 0.
                        if (kline.getHigh() == null || kline.getLow() == null || kline.getOpen() == null || kline.getClose() == null) {
                            iterator.remove();
                        } else if (kline.getVolume() == null) {
                            kline.setVolume(BigDecimal.ZERO);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.showKline(((MarketKLineResponse) base.getData()).getKline());
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                    // Unlike the other three requests, this one also prints the stack trace.
                    throwable.printStackTrace();
                });
    }

    @Override
    public void getMarketDepth(String currencyId) {
        service.getMarketDepth("https://www.market-api.example/api/exchange/market/depth.html", currencyId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.showMarketDepth(((MarketDepthResponse) base.getData()).getDepth());
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void getMarketTransactions(String currencyId) {
        service.getMarketTransactions("https://www.market-api.example/api/exchange/market/transactions.html", currencyId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.showMarketTx(((MarketTxResponse) base.getData()).getTransactions());
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(MarketContract.View view) {
        // Lets a view attach after construction or reattach after onDetach.
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
