/*
 * Sends rename and delete requests for a channel category and forwards each outcome to the view
 * that was set by the constructor or by onAttach. A rename success first changes the passed
 * Category in place and only then calls the view. Failures reach onError with the exception
 * message, as code 2 for a rename and code 3 for a delete.
 */
package com.prisania.prisania.circle.category.settings;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Category;
import com.prisania.prisania.model.api.service.ChannelService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Category actions through ChannelService; each result reaches the view on the main thread, and
 * nothing reaches it after onDetach.
 */
public class CategorySettingsPresenter implements CategorySettingsContract.Presenter {

    public CategorySettingsContract.View view;
    public ChannelService service;

    public CategorySettingsPresenter(CategorySettingsContract.View view) {
        this.view = view;
        // One service instance is created per presenter and shared by both requests.
        service = APIClient.getInstance().createService(ChannelService.class);
    }

    @Override
    public void updateCategory(Category category, String name) {
        // An error raised by the request or by WrapFunction lands in the second lambda, so the
        // screen sees it as code 2 and the category keeps its old name.
        service.updateCategory(category.getCategory_id(), name)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // The caller hands this same instance back to the screen that opened it.
                    category.setName(name);
                    if (view != null) {
                        view.onUpdatedCategory();
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(2, e.getMessage());
                    }
                });
    }

    @Override
    public void deleteCategory(Category category) {
        // Only the id is sent, and the Category object is left as it was whether the delete
        // succeeds or fails.
        service.deleteCategory(category.getCategory_id())
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.onDeletedCategory();
                    }
                }, e -> {
                    if (view != null) {
                        view.onError(3, e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(CategorySettingsContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Requests already in flight still complete after this; their callbacks simply find a null
        // view and call nothing.
        view = null;
    }
}
