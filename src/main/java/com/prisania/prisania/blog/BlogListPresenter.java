/*
 * Runs the followed-blogs request on the io scheduler and delivers the result or error on the main
 * thread to the view it holds. Dropping late results works only through the null checks on that
 * view, which onDetach sets to null.
 */
package com.prisania.prisania.blog;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.BlogService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the followed blogs from BlogService and hands them to the view on the main thread.
 * Results arriving after onDetach are dropped.
 */
public class BlogListPresenter implements BlogListContract.Presenter {

    /**
     * Set by the constructor or by onAttach and null after onDetach; both callbacks check it
     * before use.
     */
    public BlogListContract.View view;
    public BlogService service;

    public BlogListPresenter(BlogListContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(BlogService.class);
    }

    @Override
    public void getBlogList() {
        // The subscription is not kept, so the request itself runs to completion; only its
        // delivery is guarded by the view check.
        service.getBlogList()
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if (view != null) {
                        view.showBlogList(base.getData());
                    }
                }, e -> {
                    if (view != null) {
                        // Errors reach the view with status 0 and the exception's message, which
                        // can be null.
                        view.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(BlogListContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
