/*
 * Sends the new email address, its verification code and its authenticator code to the security
 * service, then reports the outcome to the attached view. The request runs on the io scheduler and
 * its result is delivered on the Android main thread. There, success calls onSuccess and any error
 * calls onError with code 0 and the throwable's message. onDetach clears the view, so a result
 * that arrives afterwards is dropped instead of reaching a closed screen.
 */
package com.prisania.prisania.user.securitysettings.email;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.service.SecurityService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EmailPresenter implements EmailContract.Presenter {

    public EmailContract.View view;

    public SecurityService service;

    public EmailPresenter(EmailContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(SecurityService.class);
    }

    @Override
    public void setEmail(String emailAddress, String verifyCode, String googleAuthCode) {
        service.setEmail(emailAddress, verifyCode, googleAuthCode)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onSuccess();
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(EmailContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }
}
