/*
 * Sends the two-step requests for a view and reports results back to it. Each request runs on the
 * io scheduler and replies on the main thread. Every reply checks the view first, so results that
 * arrive after onDetach are ignored. Bind, unbind and recovery each keep their own in-flight
 * field, so a repeat call is ignored until the earlier one ends.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.service.SecurityService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TwoStepPresenter implements TwoStepContract.Presenter {

    /**
     * Null after onDetach; every callback checks it before calling the view.
     */
    public TwoStepContract.View view;

    /**
     * Non-null only while that request is in flight. Both the success and error handlers reset it
     * to null, so one failed attempt does not block the next.
     */
    public Observable<Base<Void>> bindObservable;
    public Observable<Base<Void>> unbindObservable;
    public Observable<Base<Void>> findObservable;

    public SecurityService service;

    public TwoStepPresenter(TwoStepContract.View view) {
        this.view = view;
        // One service per presenter, built from the shared API client.
        service = APIClient.getInstance().createService(SecurityService.class);
    }

    @Override
    public void onAttach(TwoStepContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }

    /**
     * Has no in-flight guard, so each call sends a fresh request.
     */
    @Override
    public void getTwoStepBindInfo() {
        service.getTwoStepInfo()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(twoStepBaseResponse -> {
                    if (view != null) {
                        view.showTwoStepBindInfo(twoStepBaseResponse.getData());
                    }
                }, throwable -> {
                    if (view != null) {
                        // Failures always report code 0 with the throwable's message.
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void bindTwoStep(String code, String phoneVerifyCode, String emailVerifyCode) {
        // For example, two quick submits: the first sets the field, the second returns here, and
        // submitting works again once the first reply clears the field.
        if (bindObservable != null) {
            return;
        }
        bindObservable = service.bindTwoStep(code, phoneVerifyCode, emailVerifyCode, null);
        bindObservable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Cleared before the view is told, so a retry started from the callback is not
                    // ignored.
                    bindObservable = null;
                    if (view != null) {
                        view.bindSuccess();
                    }
                }, throwable -> {
                    bindObservable = null;
                    if (view != null) {
                        view.bindError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void unbindTwoStep(String code, String phoneVerifyCode, String emailVerifyCode) {
        // Same in-flight guard as bind, kept separately so an unbind is never blocked by a bind.
        if (unbindObservable != null) {
            return;
        }
        unbindObservable = service.unbindTwoStep(code, phoneVerifyCode, emailVerifyCode);
        unbindObservable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    unbindObservable = null;
                    if (view != null) {
                        view.unbindSuccess();
                    }
                }, throwable -> {
                    // Reset on failure as well, so the user can retry with new codes.
                    unbindObservable = null;
                    if (view != null) {
                        view.unbindError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void findTwoStep(String phoneVerifyCode, String emailVerifyCode) {
        // Same in-flight guard for recovery requests.
        if (findObservable != null) {
            return;
        }
        findObservable = service.findTwoStep(phoneVerifyCode, emailVerifyCode);
        findObservable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    findObservable = null;
                    if (view != null) {
                        view.findTwoStepSuccess();
                    }
                }, throwable -> {
                    // Reset before reporting, so a retry started from findTwoStepError is
                    // accepted.
                    findObservable = null;
                    if (view != null) {
                        view.findTwoStepError(throwable.getMessage());
                    }
                });
    }
}
