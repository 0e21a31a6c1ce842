/*
 * Fetches treehole notifications page by page, twenty per request, on an IO thread and hands each
 * page to the attached view on the main thread. Counters kept across calls hold the next page, the
 * number of items received so far and the server's total, and together they decide whether more
 * remain. Detaching clears the view, so responses that arrive later are dropped instead of
 * touching a destroyed screen.
 */
package com.prisania.prisania.treehole.notify;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.TreeholeNotify;
import com.prisania.prisania.model.api.service.TreeholeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NotifyPresenter implements NotifyContract.Presenter{

    public NotifyContract.View view;
    public TreeholeService service;

    /**
     * Next page to request. It starts at 1 and advances only after a successful response, so a
     * failed call leaves it unchanged and the next call asks for the same page.
     */
    public int page = 1;
    public int loadedCount = 0;
    /**
     * Server-reported total, read from a response only while it is still 0, so later changes in
     * the server's count are not picked up.
     */
    public int totalCount = 0;

    public NotifyPresenter(NotifyContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(TreeholeService.class);
    }

    @Override
    public void getNotifyList() {
        // Each call asks for the current page with a fixed size of 20; the other two arguments are
        // always null and 0.
        service.getNotifyList(null, 0L, page, 20)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(treeholeNotifyResponseBase -> {
                    // The view may have been detached while the request was in flight.
                    if(view == null){
                        return;
                    }
                    List<TreeholeNotify> notifyList = treeholeNotifyResponseBase.getData().getList();
                    if(totalCount == 0){
                        totalCount = treeholeNotifyResponseBase.getData().getCount();
                    }
                    if(notifyList != null){
                        loadedCount += notifyList.size();
                    }
                    // Example: with a total of 45, pages of 20, 20 and 5 bring loadedCount to 20,
                    // 40 and 45, so hasMore is true, true, then false.
                    view.showNotifyList(notifyList, loadedCount < totalCount);
                    page++;
                }, throwable -> {
                    if(view != null){
                        // Failures are reported with error code 0 and the throwable's message.
                        view.onError(0, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(NotifyContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
