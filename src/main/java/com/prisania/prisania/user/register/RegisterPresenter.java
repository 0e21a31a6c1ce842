/*
 * Drives the sign-up contract against two services: login goes through UserService, while the
 * circle list and joining go through the ChannelService created once in the constructor. Results
 * reach the view on the main thread, and each callback checks view for null because onDetach may
 * clear it before a response arrives; only the page load is kept as a disposable and cancelled
 * there. Errors are tagged by source: 0 for login, 1 for a list page, 2 for joining.
 */
package com.prisania.prisania.user.register;

import android.os.Build;
import android.text.TextUtils;

import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.service.ChannelService;
import com.prisania.prisania.model.api.service.UserService;
import com.prisania.prisania.model.data.DataCenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Signing in or up with a code, and the circle step of signing up: pages through the recommended
 * circles and joins the chosen ones in one request.
 */
public class RegisterPresenter implements RegisterContract.Presenter {

    public static final int PAGE_SIZE = 20;

    public RegisterContract.View view;
    public ChannelService service;
    /**
     * Next page to request, starting at 1 and advanced only after a page arrives, so a failed page
     * is requested again on the next call.
     */
    public int page = 1;
    /**
     * Running total of circles received, compared with the server's count; with a count of 45,
     * pages of 20, 20 and 5 bring it to 45 and stop paging.
     */
    public int loaded = 0;
    /**
     * Set once a page comes back empty or the server's count is reached; later calls do nothing.
     */
    public boolean noMore = false;
    /**
     * Non-null exactly while a page is loading.
     */
    public Disposable listDisposable;

    public RegisterPresenter(RegisterContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ChannelService.class);
    }

    /**
     * A user without a name is new: the session is kept, but DataCenter counts it as signed in
     * only once the name is set.
     */
    @Override
    public void login(String cellphone, String email, String code) {
        view.onProcessStart();
        APIClient.getInstance().createService(UserService.class)
                .login(cellphone, email, code, PrisaniaApplication.getDeviceUuid(), "android", Build.VERSION.RELEASE)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The session is stored before the view is checked, so a detached screen still
                    // leaves the user signed in.
                    DataCenter.getInstance().login(base.getData());
                    if (view != null) {
                        view.onProcessEnd();
                        // An empty or null name sends a new user to the name step; anyone else
                        // goes straight to the main screen.
                        if (TextUtils.isEmpty(base.getData().getUser().getName())) {
                            view.gotoSetUserInfo();
                        } else {
                            view.gotoMainActivity();
                        }
                    }
                }, e -> {
                    if (view != null) {
                        view.onProcessEnd();
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void getCircleRecommendList() {
        // One page at a time: a call while a page is loading is dropped.
        if (listDisposable != null || noMore) {
            return;
        }
        listDisposable = service.getRecommendCircleList(page, PAGE_SIZE)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    listDisposable = null;
                    page++;
                    // A missing list counts as an empty page, which also ends paging.
                    List<Circle> list = base.getData().getList() == null ? new ArrayList<>() : base.getData().getList();
                    loaded += list.size();
                    noMore = list.isEmpty() || loaded >= base.getData().getCount();
                    if (view != null) {
                        view.showCircleRecommendList(list);
                    }
                }, e -> {
                    listDisposable = null;
                    if (view != null) {
                        view.onError(1, e.getMessage());
                    }
                });
    }

    @Override
    public void joinCircles(Set<String> circleIds) {
        // Joins all chosen circles in one call as one comma-separated string, so {"a", "b"} is
        // sent as "a,b" in the Set's iteration order; the first argument is passed as null.
        service.joinCircle(null, TextUtils.join(",", circleIds))
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onJoinedCircles();
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(2, e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(RegisterContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // page and loaded are kept, so attaching again continues from the next page rather than
        // starting over.
        view = null;
        if (listDisposable != null) {
            listDisposable.dispose();
            listDisposable = null;
        }
    }
}
