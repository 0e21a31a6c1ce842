/*
 * Looks up a promotion by its password and exposes the result as LiveData owned by a ViewModel.
 * Each call with a non-empty password starts a new request, creating the service on first use. The
 * LiveData is updated on the main thread only when the response has a vhongbao shared by a
 * different user. Every call returns the same LiveData instance. Subscriptions are collected in cd
 * and disposed when the ViewModel is cleared.
 */
package com.prisania.prisania.main.promotion;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.PromotionResponse;
import com.prisania.prisania.model.api.service.PromotionService;
import com.prisania.prisania.model.data.DataCenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PromotionViewModel extends ViewModel {

    public MutableLiveData<PromotionResponse> promotionPassword;
    public PromotionService promotionService;

    public CompositeDisposable cd = new CompositeDisposable();

    public MutableLiveData<PromotionResponse> getPromotionPassword(String password){
        if (promotionPassword == null){
            promotionPassword = new MutableLiveData<>();
        }
        // A null or empty password skips the request but still returns the LiveData, so an
        // observer can attach before any lookup.
        if (!TextUtils.isEmpty(password)){
            if (promotionService == null){
                promotionService = APIClient.getInstance().createService(PromotionService.class);
            }
            Disposable disposable = promotionService.getPromotionPassword(password).map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(base -> {

                        // Only publish promotions shared by someone other than the current user
                        if (base.getData().getVhongbao() != null && !TextUtils.equals(base.getData().getVhongbao().getUser_id(), DataCenter.getInstance().getUser().getUser_id())){
                            promotionPassword.setValue(base.getData());
                        }

                    }, throwable -> {

                    });
            cd.add(disposable);
        }

        return promotionPassword;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // clear disposes lookups still in flight, so no result is posted after the ViewModel is
        // cleared.
        cd.clear();
    }
}
