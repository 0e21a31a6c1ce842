/*
 * Contract between the followed-blogs screen and its presenter: the presenter fetches with
 * getBlogList and answers the view through showBlogList.
 */
package com.prisania.prisania.blog;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.BlogInfo;

import java.util.List;

public interface BlogListContract {

    /**
     * Receives the blogs the user follows.
     */
    interface View extends BaseView {
        void showBlogList(List<BlogInfo> blogList);
    }

    interface Presenter extends BasePresenter<BlogListContract.View> {
        void getBlogList();
    }

}
