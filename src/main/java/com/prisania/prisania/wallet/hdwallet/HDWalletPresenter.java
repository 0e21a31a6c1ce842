/*
 * Fetches per-coin wallet balances and the ERC20 coin list through a ColdWalletService from
 * APIClient, running each request on the io scheduler and handing the result or the error message
 * to the attached view on the Android main thread. callingMap holds one pending request per coin,
 * and cd collects every subscription so onDetach can drop the view and dispose all of them
 * together.
 */
package com.prisania.prisania.wallet.hdwallet;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ColdWalletService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class HDWalletPresenter implements HDWalletContract.Presenter {
    public ColdWalletService service;
    public HDWalletContract.View view;
    public CompositeDisposable cd = new CompositeDisposable();
    /**
     * Keyed by coin only: while a request for a coin is pending, a new getBalance for that coin is
     * ignored even when the address differs.
     */
    public HashMap<String, Disposable> callingMap = new HashMap<>();

    public HDWalletPresenter(HDWalletContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ColdWalletService.class);
    }
    @Override
    public void getBalance(String address, String coin) {
        if (callingMap.containsKey(coin)) return;

        Disposable disposable = service.getWalletBalance(address, coin)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    // Removed on success and on error alike, so a later call for the same coin can
                    // start a new request.
                    callingMap.remove(coin);
                    if(view != null) {
                        view.showBalance(coin, b.getData());
                    }
                }, e -> {
                    callingMap.remove(coin);
                    if (view != null) {
                        view.onError(0, e.getMessage());
                    }
                });
        // Runs after subscribe returns; when getBalance is called on the main thread, the
        // callbacks posted there by observeOn cannot remove the entry before it is put.
        callingMap.put(coin, disposable);
        cd.add(disposable);
    }

    @Override
    public void getERC20List() {
        Disposable disposable = service.getERC20List()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    if (view != null) {
                        view.showERC20List(b.getData().getCoins());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(1, e.getMessage());
                    }
                });
        cd.add(disposable);
    }

    @Override
    public void onAttach(HDWalletContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
        callingMap.clear();
        // clear() disposes every tracked subscription but leaves cd usable, so requests made after
        // a later onAttach are still tracked.
        cd.clear();
    }
}
