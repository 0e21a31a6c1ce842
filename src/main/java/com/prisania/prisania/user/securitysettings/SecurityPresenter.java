/*
 * Runs the security settings network requests on an IO thread and hands each result to the
 * attached view on the main thread. Each of the four requests keeps its own observable field as an
 * in-flight marker. A call returns at once while that field is set, and both the success and the
 * error handler clear it so a later call can run. Every response passes through WrapFunction
 * before the callbacks fire, and any failure reaches the view through onError with code 0. After
 * onDetach clears the view, late results are dropped, but the in-flight markers are still reset.
 */
package com.prisania.prisania.user.securitysettings;

import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.AuthState;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.IdentityState;
import com.prisania.prisania.model.api.service.SecurityService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SecurityPresenter implements SecurityContract.Presenter {

    /**
     * Service proxy built once in the constructor and shared by all four requests.
     */
    public SecurityService service;

    public SecurityContract.View view;

    public SecurityPresenter(SecurityContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(SecurityService.class);
    }

    /**
     *  获取实名认证相关信息
     */
    public Observable<Base<IdentityState>> observable;
    @Override
    public void getAuthInfo() {
        // A non-null field means a request of this kind is still pending, so a second tap does not
        // start a duplicate; the caller gets no callback for the dropped call.
        if (observable != null) {
            return;
        }

        observable = service.getAuthInfo();
        observable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Cleared before the view is notified, so the view's callback may itself start
                    // a fresh request.
                    observable = null;
                    // The view is null after onDetach, and the result is then discarded.
                    if (view != null) {
                        view.onAuthInfo(base.getData());
                    }
                }, throwable -> {
                    observable = null;
                    if (view != null) {
                        // Code 0 is used for every failure, so the view can tell failures apart
                        // only by the message.
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    /**
     *  查询二步验证secondary认证信息
     */
    public Observable<Base<AuthState>> factorObservable;
    @Override
    public void getAuthFactorInfo() {
        if (factorObservable != null) {
            return;
        }

        // Factor state is requested for this device, identified by the UUID the application
        // supplies.
        factorObservable = service.getAuthFactorInfo(PrisaniaApplication.getDeviceUuid());
        factorObservable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    factorObservable = null;
                    if (view != null) {
                        view.onAuthFactorInfo(base.getData());
                    }
                }, throwable -> {
                    factorObservable = null;
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    /**
     *  开启指纹认证（基于deviceId）
     */
    public Observable<Base<Void>> enableObservable;
    @Override
    public void enableFingerprint(String challenge, String keyName, String signature, String time, String body) {
        if (enableObservable != null) {
            return;
        }

        // The device UUID is read on each call and sent with the signed challenge fields, which
        // are passed through unchanged.
        String deviceId = PrisaniaApplication.getDeviceUuid();
        enableObservable = service.enableFingerprint(challenge, deviceId, keyName, signature, time, body);
        enableObservable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    enableObservable = null;
                    if (view != null) {
                        view.onEnabled();

                    }
                }, throwable -> {
                    enableObservable = null;
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    /**
     * 禁用指纹认证（基于deviceId）
     */
    public Observable<Base<Void>> disableObservable;
    @Override
    public void disableFingerprint() {
        if (disableObservable != null) {
            return;
        }

        String deviceId = PrisaniaApplication.getDeviceUuid();
        // Disabling needs only the device UUID; the success callback carries no data.
        disableObservable = service.disableFingerprint(deviceId);
        disableObservable.map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    disableObservable = null;
                    if (view != null) {
                        view.onDisabled();
                    }
                }, throwable -> {
                    disableObservable = null;
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(SecurityContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Only the view reference is dropped; pending requests keep running and their results are
        // ignored.
        this.view = null;
    }
}
