/*
 * Runs the Facebook-link requests for the Facebook friends screen through ContactService, each on
 * the IO scheduler with its result delivered on the main thread. Every response passes through
 * WrapFunction before the view sees it, and every failure reaches the view as onError with status
 * 0 and the throwable's message. Friends are fetched 50 per page using the page counter, which a
 * successful disconnect resets. After onDetach the view is null, so results are dropped while the
 * requests themselves still run to completion.
 */
package com.prisania.prisania.main.contact.facebook;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.FacebookFriend;
import com.prisania.prisania.model.api.service.ContactService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FacebookPresenter implements FacebookContract.Presenter
{
    public FacebookContract.View view;
    public ContactService service;
    /**
     * Friend page to request next, starting at 1. It only goes up after a successful page, and
     * only a disconnect resets it, so the same presenter continues from the last page loaded.
     */
    public int page = 1;

    public FacebookPresenter(FacebookContract.View view)
    {
        this.view = view;
        // One service instance is created per presenter and used for all five requests.
        service = APIClient.getInstance().createService(ContactService.class);
    }

    @Override
    public void checkFacebook()
    {
        service.checkFacebook()
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                if (view != null)
                {
                    view.onFacebookState(response.getData());
                }
            }, throwable -> {
                if (view != null)
                {
                    view.onError(0, throwable.getMessage());
                }
            });
    }

    @Override
    public void connectFacebook(String accessToken)
    {
        service.loginFacebook(accessToken)
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                if (view != null)
                {
                    view.onConnectSuccess();
                }
            }, throwable -> {
                if (view != null)
                {
                    view.onError(0, throwable.getMessage());
                }
            });
    }

    @Override
    public void disconnectFacebook()
    {
        service.logoutFacebook()
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                // The counter is reset before the view check, so it happens even when no view is
                // attached.
                page = 1;
                if (view != null)
                {
                    view.onDisconnectSuccess();
                }
            }, throwable -> {
                if (view != null)
                {
                    view.onError(0, throwable.getMessage());
                }
            });
    }

    @Override
    public void getFacebookShareContent()
    {
        service.getShareContent2Facebook()
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                if (view != null)
                {
                    view.showShareContent(response.getData());
                }
            }, throwable -> {
                if (view != null)
                {
                    view.onError(0, throwable.getMessage());
                }
            });
    }

    @Override
    public void getFacebookFriends()
    {
        // Trace: page 1 returns 50 friends, so more is true and page becomes 2; page 2 returns 12,
        // so more is false and page becomes 3.
        service.getFacebookFriend(page, 50)
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                if (view != null)
                {
                    List<FacebookFriend> friends = response.getData().getData();
                    // A full page means more pages may follow
                    view.showFacebookFriends(friends, (friends != null) && (friends.size() == 50));

                    // The counter rises only while a view is attached, so a page whose result is
                    // dropped is requested again next time.
                    page++;
                }
            }, throwable -> {
                if (view != null)
                {
                    view.onError(0, throwable.getMessage());
                }
            });
    }

    @Override
    public void onAttach(FacebookContract.View view) {
        // Lets a view attach again after onDetach so later results reach it.
        this.view = view;
    }

    @Override
    public void onDetach()
    {
        view = null;
    }
}
