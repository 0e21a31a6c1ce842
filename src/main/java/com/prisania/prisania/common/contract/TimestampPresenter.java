/*
 * Sends a timestamp to the contact service's update endpoint and tells the attached view when the
 * update succeeds.
 */
package com.prisania.prisania.common.contract;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ContactService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TimestampPresenter implements TimestampContract.Presenter {
    public ContactService service;
    public TimestampContract.View view;

    public TimestampPresenter(TimestampContract.View view) {
        this.view = view;
        this.service = APIClient.getInstance().createService(ContactService.class);
    }

    public void update(String timestamp) {
        // Only success reaches the view: the error handler does nothing, so a failed update
        // produces no callback and looks the same as a request still pending.
        this.service.updateTimestamp(timestamp).map(new WrapFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base -> {
            if (this.view != null) {
                this.view.onTimestampUpdateSuccess();
            }
        }, throwable -> {
        });
    }

    public void onAttach(TimestampContract.View view) {
        this.view = view;
    }

    public void onDetach() {
        this.view = null;
    }
}
