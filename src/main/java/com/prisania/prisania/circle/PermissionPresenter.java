/*
 * Runs three ChannelService permission requests on the io scheduler and delivers their results to
 * the attached view on the Android main thread. Each response passes through WrapFunction before
 * the success consumer hands data.getData() to the matching view callback. Each failure reaches
 * view.onError with its own code: 0 for the permission list, 2 for the permission set list and 1
 * for saving. The view reference is shared state set by the constructor or onAttach and cleared by
 * onDetach; every callback checks it for null, so a result that arrives after detach is dropped.
 */
package com.prisania.prisania.circle;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.PermissionResponse;
import com.prisania.prisania.model.api.bean.PermissoinList;
import com.prisania.prisania.model.api.service.ChannelService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class PermissionPresenter implements PermissionContract.Presenter {
    public ChannelService service;
    public PermissionContract.View view;

    public PermissionPresenter(PermissionContract.View view) {
        this.view = view;
        // Created once per presenter and reused by all three requests.
        this.service = APIClient.getInstance().createService(ChannelService.class);
    }

    @Override
    public void getPermissionList(String circle_id, String type, String member_id, String role_id) {
        service.getPermissionList(circle_id, type, member_id, role_id)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Base<PermissionResponse>>() {
                    @Override
                    public void accept(Base<PermissionResponse> data) throws Exception {
                        if (view != null) {
                            view.showPermission(data.getData());
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    /**
     * The second argument is passed to the service unchanged, as its channelId parameter.
     */
    @Override
    public void getPermissionSetList(String circle_id, String channelId) {
        service.getPermissionSetList(circle_id, channelId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Base<PermissoinList>>() {
                    @Override
                    public void accept(Base<PermissoinList> data) throws Exception {
                        if (view != null) {
                            view.showPermissionSetList(data.getData());
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(2, throwable.getMessage());
                    }
                });
    }

    @Override
    public void setPermission(HashMap<String, String> params) {
        // params is sent as given; this presenter adds no keys of its own.
        service.setPermission(params).map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Base<PermissionResponse>>() {
                    @Override
                    public void accept(Base<PermissionResponse> data) throws Exception {
                        if (view != null) {
                            view.onSetSuccess(data.getData());
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(1, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(PermissionContract.View view) {
        // Replaces the view that later results go to, and can also reattach one after onDetach.
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Requests already in flight keep running; nulling view only stops their results from
        // being delivered.
        view = null;
    }
}
