package com.prisania.prisania.user.timeline;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Timeline;

import java.util.List;

public interface TimelinePostContract {

    /**
     * Progress and result of posting a mood; onProcess gives the 1-based image being uploaded
     * and its percentage.
     */
    interface View extends BaseView {
        void onProcess(int index, int progress);

        void onSuccess(Timeline timeline);

        void onPostError(String error);
    }

    /**
     * A post runs on after its screen closes (DataCenter keeps the presenter), so the getters let
     * the timeline screens show it: status 0 idle or done, 1 posting, -1 failed.
     */
    interface Presenter extends BasePresenter<TimelinePostContract.View> {
        void post(String text, List<String> images);

        int getStatus();

        int getImagesSize();

        int getPostingIndex();

        /**
         * Path of the image being uploaded (the last one once all are up; "" for a text-only post).
         */
        String getPostingImage();

        String getText();

        List<String> getImages();
    }

}
