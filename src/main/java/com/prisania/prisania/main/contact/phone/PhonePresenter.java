/*
 * Sends one friend request at a time for a user id and phone number. The response is processed on
 * an IO thread and the result is delivered to the view on the main thread. All subscriptions are
 * held so that onDetach can cancel them and drop the view.
 */
package com.prisania.prisania.main.contact.phone;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.service.ContactService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PhonePresenter implements PhoneContract.Presenter {
    public PhoneContract.View view;
    public ContactService service;
    /**
     * Collects subscriptions so that onDetach can dispose any that are still pending.
     */
    public CompositeDisposable cd = new CompositeDisposable();
    /**
     * Non-null exactly while a request is outstanding; it doubles as the busy flag.
     */
    public Observable<Base<Void>> addObservable;


    public PhonePresenter(PhoneContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(ContactService.class);
    }

    @Override
    public void onAttach(PhoneContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Clearing before nulling the view cancels pending callbacks so they cannot reach a
        // detached screen.
        cd.clear();
        view = null;
    }


    @Override
    public void addFriend(String userId, String phone) {
        // A request is already in flight
        if (addObservable != null) {
            return;
        }
        addObservable = service.addFriend(userId, phone);
        Disposable disposable = addObservable
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    // Both outcomes reset the busy flag so a later call can send a new request.
                    addObservable = null;
                    view.addSuccess(userId);
                }, throwable -> {
                    addObservable = null;
                    if (view != null)
                        view.addFailure(throwable.getMessage());
                });
        cd.add(disposable);
    }
}
