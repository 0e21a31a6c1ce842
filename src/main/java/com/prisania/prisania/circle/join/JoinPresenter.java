/*
 * Runs ChannelService and UserService requests on the io scheduler and delivers their results to
 * the attached view on the Android main thread. Each response passes through WrapFunction before
 * any view callback runs. The view is set in the constructor and cleared by onDetach. Every
 * callback checks it for null, so results that arrive after detach are dropped.
 */
package com.prisania.prisania.circle.join;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ChannelService;
import com.prisania.prisania.model.api.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class JoinPresenter implements JoinContract.Presenter {
    public JoinContract.View view;
    public ChannelService service;
    public UserService userService;

    public JoinPresenter(JoinContract.View view) {
        this.view = view;
        this.service = APIClient.getInstance().createService(ChannelService.class);
        this.userService = APIClient.getInstance().createService(UserService.class);
    }

    @Override
    public void joinCircle(String circleId) {
        service.joinCircle(circleId, null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        // The response body is not used; success alone is reported.
                        view.onJoinedCircle();
                    }
                }, throwable -> {
                    if (view != null) {
                        // Join failures go to onJoinedError, not onError, and carry only the
                        // throwable's message.
                        view.onJoinedError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void getCircleInvitation(String code) {
        service.getCircleInvitation(code)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        // One invite-code response carries both the circle and the inviting user,
                        // so no separate getUserInfo call is needed on this path.
                        view.showCircleInfo(base.getData().getCircle());
                        view.showUserInfo(base.getData().getUser());
                    }
                }, throwable -> {
                    if (view != null) {
                        // Every load failure is reported with the code 0 and the throwable's
                        // message.
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void getCircleInfo(String circleId) {
        service.getCircleInfo(circleId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        // The circle-id response holds the circle directly as its data.
                        view.showCircleInfo(base.getData());
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void getUserInfo(String userId) {
        userService.getUserInfo(userId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.showUserInfo(base.getData());
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(JoinContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Requests already in flight still finish, but their results find a null view and are
        // dropped.
        view = null;
    }
}
