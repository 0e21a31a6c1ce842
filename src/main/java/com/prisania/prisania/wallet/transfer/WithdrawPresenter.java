/*
 * Calls the wallet service for WithdrawActivity: it fetches the coin's withdrawal fee and submits
 * withdrawals. Both requests run on the io scheduler and deliver on the main thread, where results
 * go to the attached view or are dropped once onDetach has cleared it. withdrawObservable doubles
 * as an in-flight flag, so a withdrawal is sent only when none is pending.
 */
package com.prisania.prisania.wallet.transfer;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.CoinGasResponse;
import com.prisania.prisania.model.api.bean.TransferInfo;
import com.prisania.prisania.model.api.service.WalletService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WithdrawPresenter implements WithdrawContract.Presenter {
    /**
     * Set by the constructor or onAttach and cleared by onDetach; every callback checks it before
     * use.
     */
    public WithdrawContract.View view;
    public WalletService service;
    // Non-null while a withdrawal request is in flight
    public Observable<Base<TransferInfo>> withdrawObservable;
    public WithdrawPresenter(WithdrawContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(WalletService.class);
    }

    @Override
    public void getGas(String coin) {
        // The fee reaches the view as plain text with trailing zeros removed, e.g. 0.0100 becomes
        // "0.01" and 100 stays "100". On failure the throwable's message goes to onGasError.
        service.getGas(coin)
                .map(new WrapFunction<CoinGasResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Base<CoinGasResponse>>() {
                    @Override
                    public void accept(Base<CoinGasResponse> response) throws Exception {
                        if (view != null) {
                            view.showGas(response.getData().getCoin().getWithdraw_fee().stripTrailingZeros().toPlainString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.onGasError(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void doWithdraw(String coin, String address, String amount, String remark, String smsCode, String emailCode, String factorToken, String nonce, String fingerprintSignature, String passwordSignature) {
        // A call made while a request is pending returns without sending, so a repeated confirm
        // cannot submit twice. The caller's progress stays up from the first call.
        if (withdrawObservable != null) {
            return;
        }
        withdrawObservable = service.doWithdraw(coin, address, amount, remark, smsCode, emailCode, factorToken, nonce, fingerprintSignature, passwordSignature);

        withdrawObservable.map(new WrapFunction<TransferInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Base<TransferInfo>>() {
                    @Override
                    public void accept(Base<TransferInfo> response) throws Exception {
                        if (view != null) {
                            view.withdrawSuccess(response.getData());
                        }
                        // Cleared after the view callback on both success and error, on the main
                        // thread, so a later doWithdraw can send again.
                        withdrawObservable = null;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.withdrawFailed(throwable.getMessage());
                        }
                        withdrawObservable = null;
                    }
                });
    }

    @Override
    public void onAttach(WithdrawContract.View view) {
        // Re-attaches a view so later callbacks reach it.
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
