/*
 * Fetches coin price history and wallet balances from WalletService and passes results or error
 * messages to the attached view. Both requests run on the IO scheduler and deliver on the Android
 * main thread. Each callback checks view for null, so results that arrive after onDetach are
 * dropped. The two methods share only the service and the view reference.
 */
package com.prisania.prisania.main.wallet;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.CoinPriceResponse;
import com.prisania.prisania.model.api.bean.WalletBalanceResponse;
import com.prisania.prisania.model.api.service.WalletService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CoinPricePresenter implements CoinPriceContract.Presenter {


    public CoinPriceContract.View view;

    public WalletService service;

    public CoinPricePresenter(CoinPriceContract.View v){
        view = v;
        service = APIClient.getInstance().createService(WalletService.class);
    }

    @Override
    public void getCoinPrice(final String symbol) {
        // The "1" and 30 arguments are the same on every call. Only symbol varies.
        service.getCoinPrice(symbol, "1",30).map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Base<CoinPriceResponse>>() {
                    @Override
                    public void accept(Base<CoinPriceResponse> coinPriceResponseBase) throws Exception {
                        if (view!=null){
                            // symbol is passed back with the data so the view can tell which coin
                            // a list belongs to when requests for several coins overlap.
                            view.onPriceList(symbol, coinPriceResponseBase.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view!=null){
                            view.onPriceError(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getWalletBalance() {
        service.getWalletBalances().map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Base<WalletBalanceResponse>>() {
                    @Override
                    public void accept(Base<WalletBalanceResponse> base) throws Exception {
                        if (view != null){
                            view.showWalletBalance(base.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view!=null){
                            // Only the message text reaches the view. A throwable with no message
                            // passes null.
                            view.onWalletBalanceError(throwable.getMessage());
                        }
                    }
                });


    }

    @Override
    public void onAttach(CoinPriceContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Detaching only drops the reference; requests already in flight still finish, and their
        // callbacks then skip the view.
        view = null;
    }
}
