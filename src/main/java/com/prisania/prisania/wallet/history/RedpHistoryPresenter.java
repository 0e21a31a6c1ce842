/*
 * Loads Redp history list by list from RedpService and hands each list to the view on the main
 * thread. lastUsec carries the position between calls. It is null on the first request and
 * afterwards holds the microsecond time of the last record received, which the next getRedpHistory
 * call sends.
 */
package com.prisania.prisania.wallet.history;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.bean.RedpHistoryRecord;
import com.prisania.prisania.model.api.service.RedpService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RedpHistoryPresenter implements RedpHistoryContract.Presenter {

    public RedpHistoryContract.View view;
    public RedpService service;

    public Long lastUsec = null;

    public RedpHistoryPresenter(RedpHistoryContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(RedpService.class);
    }

    @Override
    public void getRedpHistory() {
        service.getRedpList(null, lastUsec)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        List<RedpHistoryRecord> historyRecordList = base.getData().getHongbaos();
                        // 更新lastUsec
                        if (historyRecordList != null && historyRecordList.size() > 0) {
                            // A record may carry 0 in create_time_usec; the seconds field is then
                            // scaled instead, so create_time 5 gives lastUsec 5,000,000.
                            if (historyRecordList.get(historyRecordList.size() - 1).getCreate_time_usec() == 0) {
                                lastUsec = historyRecordList.get(historyRecordList.size() - 1).getCreate_time() * 1000000L;
                            } else {
                                lastUsec = historyRecordList.get(historyRecordList.size() - 1).getCreate_time_usec();
                            }
                        }
                        view.showHistory(historyRecordList);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(RedpHistoryContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
