/*
 * Declares the view callbacks and presenter requests for listing a circle's blacklist and for
 * adding or removing a user, each keyed by the circle id.
 */
package com.prisania.prisania.circle.settings;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.CircleBlacklist;

import java.util.List;

/**
 * A circle's blacklist (not the user's own blacklist in user.blacklist).
 */
public interface BlacklistContract {

    interface View extends BaseView {
        void showBlacklist(List<CircleBlacklist> blacklist);

        void onAddSuccess();

        void onRemoveSuccess();
    }

    interface Presenter extends BasePresenter<BlacklistContract.View> {
        /**
         * BlacklistPresenter forwards page and limit unchanged to the service request.
         */
        void getBlacklist(String circleId, int page, int limit);

        void addToBlacklist(String circleId, String userId);

        void removeFromBlacklist(String circleId, String userId);
    }

}
