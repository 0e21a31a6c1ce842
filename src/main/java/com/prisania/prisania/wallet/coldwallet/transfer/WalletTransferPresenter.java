/*
 * Makes the transfer screen's network calls through ColdWalletService. Each call runs on an io
 * thread and delivers its result on the Android main thread. Every callback checks view first, so
 * results that arrive after onDetach are dropped. Failures go to the view's onError, except
 * broadcast failures, which use onPushTxError.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ColdWalletService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WalletTransferPresenter implements WalletTransferContract.Presenter {
    public WalletTransferContract.View view;
    public ColdWalletService service;

    public WalletTransferPresenter(WalletTransferContract.View view) {
        this.view = view;
        // A single service instance serves every request this presenter makes.
        this.service = APIClient.getInstance().createService(ColdWalletService.class);
    }

    @Override
    public void getGas() {
        service.getGas()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (view != null) {
                        view.showGas(res.getData());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void getETHNextNonce(String address) {
        service.getETHNonce(address)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (view != null) {
                        // The nonce is passed on as the string stored under the "next_nonce" key
                        // of the response data.
                        view.onETHNextNonce(res.getData().get("next_nonce"));
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(0, e.getMessage());
                    }
                });

    }

    @Override
    public void pushTx(String coin, String signedMessage) {
        service.pushTx(
                coin,
                signedMessage
        ).map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (view != null) {
                        view.onPushTxSuccess(res.getData());
                    }
                }, e -> {
                    // Broadcast errors use their own callback so the screen can keep the signed
                    // transaction and let the user retry.
                    if (view != null) {
                        view.onPushTxError(e.getMessage());
                    }
                });

    }

    @Override
    public void getUTXO(String address) {
        service.getUTXOByAddress(
                address
        ).map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (view != null) {
                        // Only the UTXO list from the response data is passed on; onUTXOList sorts
                        // it and picks which UTXOs to spend.
                        view.onUTXOList(res.getData().getUtxos());
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(WalletTransferContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Called from the activity's onDestroy. Requests still running finish normally, but their
        // results are ignored.
        view = null;
    }
}
