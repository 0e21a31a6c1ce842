package com.prisania.prisania.circle.channel;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.model.api.bean.ChatBase;

/**
 * Channel listing and creation for a circle.
 */
public interface ChannelContract$Presenter extends BasePresenter<ChannelContract$View> {

    void getChannelList(String circleId);

    /**
     * isPrivate is "1" or "0" and rolesIds is comma-separated; rolesIds and categoryId may be
     * null.
     */
    void createChannel(String circleId, String channelName, String isPrivate, String rolesIds, String categoryId);

    void prepareChannelList(ChatBase circle);
}
