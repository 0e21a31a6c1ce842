/*
 * Loads the data for a payment-collection code screen and sends code changes. getInfo fires three
 * wallet requests together, waits for all of them with zip, keeps only btc, eth and usdterc20
 * balances, and delivers one Info to the view on the main thread. updatePaymentQRCode sends one
 * change and hands the server's result to the view. The view reference is shared state: onAttach
 * sets it, onDetach clears it, and each callback checks it for null.
 */
package com.prisania.prisania.user.collectioncode;

import android.text.TextUtils;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CollectionCodeInfo;
import com.prisania.prisania.model.api.bean.Currency;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.model.api.service.WalletService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CollectionCodePresenter implements CollectionCodeContract.Presenter {

    /**
     * Non-null only while a getInfo load is running, which makes it the guard against starting a
     * second load.
     */
    public Observable<Info> observable;
    public WalletService service;

    public CollectionCodePresenter(CollectionCodeContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(WalletService.class);
    }

    @Override
    public void getInfo() {
        // A call made while a load is pending is dropped, not queued, so the view gets one onInfo
        // or onError for that load.
        if (observable != null) return;
        // zip emits only after all three sources have emitted and fails as soon as any one fails,
        // so the view sees either a full Info or an error.
        observable = Observable.zip(service.getSupportCurrency().map(new WrapFunction<>()),
                service.getPaymentQRCode().map(new WrapFunction<>()),
                service.getWalletAccounts("0"), (currency, qrcode, wallet) -> {
                    List<Balance> balanceList = new ArrayList<>();

                    for (Balance balance : ((WalletAccount) wallet.getData()).getAccounts()) {
                        // Keeps only exact matches of these three coin strings. For example,
                        // accounts btc, ltc, eth yield btc and eth, in their original order.
                        if (TextUtils.equals(balance.getCoin(), "btc") || TextUtils.equals(balance.getCoin(), "eth") || TextUtils.equals(balance.getCoin(), "usdterc20")) {
                            balanceList.add(balance);
                        }
                    }
                    return new Info(balanceList, currency.getData(), qrcode.getData());
                });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(info -> {
            // Cleared on both success and failure so a later getInfo can run again.
            observable = null;
            if (view != null) view.onInfo(info);
        }, e -> {
            observable = null;
            if (view != null) view.onError(0, e.getMessage());
        });
    }

    @Override
    public void updatePaymentQRCode(String currency, String allowCoins) {
        // Has no in-flight guard, so each call sends its own request.
        service.updatePaymentQRCode(currency, allowCoins).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (view != null) view.onUpdateSuccess(base.getData());
        }, e -> {
            if (view != null) view.onError(0, e.getMessage());
        });
    }

    /**
     * Bundle handed to the view: the filtered balances, the supported currencies and the payment
     * QR code data.
     */
    public class Info {

        public List<Balance> balanceList;
        public List<Currency> currencyList;
        public CollectionCodeInfo info;

        public Info(List<Balance> balanceList, List<Currency> currencyList, CollectionCodeInfo info) {
            this.balanceList = balanceList;
            this.currencyList = currencyList;
            this.info = info;
        }
    }

    public CollectionCodeContract.View view;

    @Override
    public void onAttach(CollectionCodeContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }
}
