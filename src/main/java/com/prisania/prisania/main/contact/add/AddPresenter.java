/*
 * Runs a user search through UserService and passes the outcome to the bound AddContract.View on
 * the main thread. The response is mapped by WrapFunction and fetched on the io scheduler. The
 * subscription is held in a CompositeDisposable, so onDetach can cancel it. searchObservable
 * doubles as an in-flight flag, set when a request starts and cleared on success or error.
 */
package com.prisania.prisania.main.contact.add;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.service.UserService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddPresenter implements AddContract.Presenter {
    public CompositeDisposable cd;
    public AddContract.View view;
    public Observable<Base<List<User>>> searchObservable;
    public UserService userService;

    public AddPresenter(AddContract.View view) {
        cd = new CompositeDisposable();
        this.view = view;
        userService = APIClient.getInstance().createService(UserService.class);
    }

    @Override
    public void onAttach(AddContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // clear disposes pending subscriptions so no callback runs after the view is dropped, and
        // unlike dispose it leaves the container usable for later additions.
        cd.clear();
        searchObservable = null;
        view = null;
    }

    @Override
    public void searchUser(String prisaniaId) {
        // a search already in flight is not restarted
        if (searchObservable != null) {
            return;
        }
        searchObservable = userService.searchUser(prisaniaId);
        Disposable disposable = searchObservable
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((base) -> {
                    // Clearing the flag before delivering lets the next searchUser call start a
                    // new request.
                    searchObservable = null;
                    view.showUserList(base.getData());
                }, (e) -> {
                    searchObservable = null;
                    if (view != null) {
                        // The code passed is always 0, and the message is the throwable's message.
                        view.onError(0, e.getMessage());
                    }
                });
        // Adding the subscription to cd is what lets onDetach cancel this request.
        cd.add(disposable);
    }
}
