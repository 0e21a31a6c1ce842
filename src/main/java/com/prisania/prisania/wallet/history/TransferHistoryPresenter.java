/*
 * Pages through transfer history or in-out history from WalletService, asking for limit records at
 * a time and handing each list to the view on the main thread. Both requests read and advance the
 * same lastUsec, which starts as null. Switching between the two listings, or changing token or
 * address, therefore needs resetUsec first; otherwise the new request is sent the old listing's
 * position.
 */
package com.prisania.prisania.wallet.history;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.InOutRecord;
import com.prisania.prisania.model.api.bean.TransferRecord;
import com.prisania.prisania.model.api.service.WalletService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TransferHistoryPresenter implements TransferHistoryContract.Presenter {

    public TransferHistoryContract.View view;
    public WalletService service;

    /**
     * Passed as the limit argument of both requests.
     */
    public int limit = 20;
    /**
     * Null before the first request and after resetUsec; otherwise it holds the create_time_usec
     * of the last record in the most recent non-empty list.
     */
    public Long lastUsec = null;

    public TransferHistoryPresenter(TransferHistoryContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(WalletService.class);
    }

    @Override
    public void resetUsec() {
        lastUsec = null;
    }

    @Override
    public void getTransferHistory(String token, String address) {
        service.getTransferList(token, lastUsec, limit, address)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        List<TransferRecord> transferRecordList = base.getData().getTransfers();
                        // An empty or null list leaves lastUsec as it was, while the list itself
                        // still reaches the view.
                        if (transferRecordList != null && transferRecordList.size() > 0) {
                            lastUsec = transferRecordList.get(transferRecordList.size() - 1).getCreate_time_usec();
                        }
                        view.showTransferHistory(transferRecordList);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void getInOutHistory(String address) {
        // Uses the same paging as getTransferHistory, reading the logs list and sharing lastUsec
        // and limit with it.
        service.getInOutList(address, lastUsec, limit, null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        List<InOutRecord> inOutRecordList = base.getData().getLogs();
                        if (inOutRecordList != null && inOutRecordList.size() > 0) {
                            lastUsec = inOutRecordList.get(inOutRecordList.size() - 1).getCreate_time_usec();
                        }
                        view.showInOutHistory(inOutRecordList);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(TransferHistoryContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
