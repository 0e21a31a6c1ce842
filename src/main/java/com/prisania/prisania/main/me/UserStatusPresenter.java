/*
 * Sends the user's chosen status to the server through UserService and reports the result to an
 * attached view. The request runs on the IO scheduler and callbacks run on the Android main
 * thread. onAttach and onDetach swap the view reference, so results that arrive after a detach are
 * dropped.
 */
package com.prisania.prisania.main.me;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserStatusPresenter implements UserStatusContract.Presenter {



    public UserService service;

    public UserStatusContract.View view;

    public UserStatusPresenter(UserStatusContract.View v) {
        view = v;
        service = APIClient.getInstance().createService(UserService.class);


    }


    @Override
    public void setStatus(final boolean status) {
        // true is sent as "online" and false as "invisible". On success the view gets back the
        // boolean it asked for, not anything read from the reply.
        service.setOnlineStatus(status ? "online":"invisible").map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null)
                        view.onSetStatus(status);
                }, throwable -> {
                    if (view != null)
                        view.onError(0, throwable.getMessage());

                });
    }

    @Override
    public void onAttach(UserStatusContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }
}
