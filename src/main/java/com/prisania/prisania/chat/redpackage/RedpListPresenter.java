/*
 * Loads one page of red-packet entries for a given packet and hands it to the attached view,
 * paging by a cursor. Each call asks for up to 20 entries after beforeOpenId, and a non-empty page
 * moves that cursor to its last entry's open id, so repeated calls walk forward through the list.
 * onDetach can null the view at any time, so both callbacks check it before use.
 */
package com.prisania.prisania.chat.redpackage;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.RedpInfo;
import com.prisania.prisania.model.api.service.RedpService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RedpListPresenter implements RedpListContract.Presenter {

    public RedpListContract.View view;
    public RedpService service;
    /**
     * Null on the first call, so the first request starts from the beginning of the list.
     */
    public String beforeOpenId = null;

    public RedpListPresenter(RedpListContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(RedpService.class);
    }

    @Override
    public void onAttach(RedpListContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }

    @Override
    public void getRedpList(String hongbao_id) {
        // The request runs on the io scheduler and both callbacks run on the Android main thread,
        // where the view may be touched.
        service.getRedpList(hongbao_id, 20, beforeOpenId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (view != null) {
                        List<RedpInfo> data = s.getData();
                        // remember the last entry so the next call continues after it
                        if(data != null && data.size() > 0) {
                            beforeOpenId = data.get(data.size() - 1).getOpen_id();
                        }
                        view.showRedpList(data);
                    }
                }, thr -> {
                    if (view != null) {
                        // The error code passed to the view is always 0; only the throwable's
                        // message carries detail.
                        view.onError(0, thr.getMessage());
                    }
                });
    }
}
