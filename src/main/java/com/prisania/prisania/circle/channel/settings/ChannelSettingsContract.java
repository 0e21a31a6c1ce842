package com.prisania.prisania.circle.channel.settings;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;

public interface ChannelSettingsContract {

    /**
     * Results of sorting, editing and deleting circle channels.
     */
    interface View extends BaseView {
        void onSortedSuccess();

        void onUpdatedChannel();

        void onDeletedChannel();
    }

    interface Presenter extends BasePresenter<ChannelSettingsContract.View> {
        /**
         * channelIds is the new order, comma separated.
         */
        void sortChannelList(String channelIds);

        /**
         * A null name, intro or categoryId leaves that field unchanged.
         */
        void updateChannel(String channelId, String name, String intro, String categoryId);

        void deleteChannel(String channelId);
    }

}
