package com.prisania.prisania.circle.settings;

import android.net.Uri;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Circle;
import com.prisania.prisania.model.api.bean.Classification;

import java.util.List;

public interface CircleSettingsContract {

    /**
     * Results of loading, editing and deleting a circle.
     */
    interface View extends BaseView {
        void showCircleInfo(Circle circle);

        void showCircleClassificationList(List<Classification> list);

        void onCircleUpdated(Circle circle);

        void onCircleAvatarUpdated();

        void onCircleDeleted();
    }

    interface Presenter extends BasePresenter<CircleSettingsContract.View> {
        void getCircle(String circleId);

        void getCircleClassificationList(String parentId);

        /**
         * Uploads the cropped image at avatar and makes it the circle's avatar.
         */
        void updateCircle(String circleId, Uri avatar);

        /**
         * A null argument leaves that field unchanged.
         */
        void updateCircle(String circleId, String name, String defaultNotificationType,
                          String newUserLogChannelId, String categoryId);

        void deleteCircle(String circleId);
    }

}
