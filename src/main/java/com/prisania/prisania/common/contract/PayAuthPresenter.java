/*
 * Asks the wallet service whether a payment of an amount to an address may go ahead. If it may,
 * the view gets the authentication factors and a fingerprint nonce; otherwise it gets an error
 * message. The observable field doubles as an in-flight flag, so only one check runs per presenter
 * at a time.
 */
package com.prisania.prisania.common.contract;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.AuthResponse;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.service.WalletService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayAuthPresenter implements PayAuthContract.Presenter {
    public Observable<Base<AuthResponse>> observable;
    public WalletService service;
    public PayAuthContract.View view;

    public PayAuthPresenter(PayAuthContract.View view) {
        this.view = view;
        this.service = APIClient.getInstance().createService(WalletService.class);
    }

    public void checkPayAuth(String amount, String toAddress) {
        // Only one request at a time; the field is cleared when it completes.
        if (this.observable == null) {
            this.observable = this.service.getPayAuthFactors(amount, toAddress);
            this.observable.map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
                // Cleared before the view check so that a check finishing while detached still
                // frees the presenter for the next call.
                this.observable = null;
                if (this.view != null) {
                    // A successful response can still refuse the payment: with is_allow_pay false
                    // the server's message goes to onPayAuthError, the same callback used for
                    // transport failures.
                    if (base.getData().is_allow_pay()) {
                        this.view.onPayAuthFactors(base.getData().getFactors(), base.getData().getFingerprint_nonce());
                    } else {
                        this.view.onPayAuthError(base.getMessage());
                    }
                }
            }, e -> {
                this.observable = null;
                if (this.view != null) {
                    this.view.onPayAuthError(e.getMessage());
                }
            });
        }
    }

    public void onAttach(PayAuthContract.View view) {
        this.view = view;
    }

    public void onDetach() {
        this.view = null;
    }
}
