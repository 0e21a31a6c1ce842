/*
 * Sends the start and stop candy requests through GroupService and reports the outcome to the
 * attached view. Each call runs its request on the io scheduler and delivers the result on the
 * Android main thread. The result goes to the matching success callback or to onError. The view
 * may be cleared by onDetach at any time, so every callback checks it first.
 */
package com.prisania.prisania.chat.group;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.GroupService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CandyPresenter implements CandyContract.Presenter {

    /**
     * Set by the constructor or onAttach and cleared by onDetach; may be null when a response
     * arrives.
     */
    public CandyContract.View view;
    public GroupService service;

    public CandyPresenter(CandyContract.View view) {
        this.view = view;
        // The service is created once per presenter and shared by both requests.
        this.service = APIClient.getInstance().createService(GroupService.class);
    }

    @Override
    public void setDistributeCandy(String gid, String coin, String preAmount, String count, String title, String smsToken, String emailToken, String tfaToken, String fingerprintNonce, String fingerprint, String payPasswordSignature) {
        // the distribution mode is always "enter"
        service.setCandy(gid, coin, preAmount, count, "enter", title, smsToken, emailToken, tfaToken, fingerprintNonce, fingerprint, payPasswordSignature)
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(base -> {
                // Skipped when the view has been detached, so a late response updates nothing.
                if (view != null) {
                    view.setDistributeCandySuccess(base.getData());
                }
            }, e -> {
                // Errors from this request carry code 911, and those from the stop request carry
                // 0. CandyInfoActivity.onError shows only the message.
                if (view != null) view.onError(911, e.getMessage());
            });
    }

    @Override
    public void stopDistributeCandy(String candy_id) {
        // Follows the same threading and null-view checks as setDistributeCandy.
        service.stopDistributeCandy(candy_id)
            .map(new WrapFunction<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(base -> {
                if (view != null) {
                    view.stopDistributeCandySuccess(base.getData());
                }
            }, e -> {
                if (view != null) view.onError(0, e.getMessage());
            });
    }

    @Override
    public void onAttach(CandyContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
