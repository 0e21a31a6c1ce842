/*
 * Asks PayService to verify a signed payload. The request runs on the io scheduler, each response
 * passes through WrapFunction, and results come back on the main thread. The view is settable:
 * onDetach nulls it so that late results and errors are dropped, and onAttach sets a new one to
 * receive later calls.
 */
package com.prisania.prisania.common.payment;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.PayService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VerifyPresenter implements VerifyContract.Presenter {

    public VerifyContract.View view;
    public PayService payService;

    public VerifyPresenter(VerifyContract.View view) {
        this.view = view;
        payService = APIClient.getInstance().createService(PayService.class);
    }

    @Override
    public void verify(String data, String sign, String type, String app_id, String terminal) {
        // The returned subscription is not stored. onDetach mutes delivery through the null checks
        // below, but the request itself keeps running.
        payService.verifySignature(data, sign, type, app_id, terminal)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (view != null) {
                        view.onVerifySuccess(response.getData());
                    }
                }, throwable -> {
                    if (view != null) {
                        // Only the throwable's message reaches the view, and it may be null.
                        view.onVerifyError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(VerifyContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
