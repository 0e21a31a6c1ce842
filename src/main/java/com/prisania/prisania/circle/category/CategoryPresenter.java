/*
 * Presenter shared by category screens, turning ChannelService calls into view callbacks. Each
 * request runs on the io scheduler, passes through WrapFunction, and is observed on the Android
 * main thread. This lets the callbacks touch views directly. After onDetach nulls the view,
 * results and errors are silently discarded.
 */
package com.prisania.prisania.circle.category;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.ChannelService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CategoryPresenter implements CategoryContract.Presenter{

    public CategoryContract.View view;
    public ChannelService service;

    public CategoryPresenter(CategoryContract.View view) {
        this.view = view;
        // The service comes from the shared APIClient once per presenter.
        service = APIClient.getInstance().createService(ChannelService.class);
    }

    @Override
    public void getCategoryList(String circleId) {
        service.getCategoryList(circleId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // Guards against replies that arrive after the activity called onDetach.
                    if (view != null) {
                        view.showCategoryList(base.getData());
                    }
                }, e -> {
                    if(view != null) {
                        // Errors always reach the view with code 0, so code cannot distinguish
                        // failure kinds.
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void createCategory(String circleId, String name) {
        service.createCategory(circleId, name)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onCategoryCreated();
                    }
                }, e -> {
                    if(view != null) {
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(CategoryContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Does not cancel in-flight requests; it only stops their results from reaching a view.
        view = null;
    }
}
