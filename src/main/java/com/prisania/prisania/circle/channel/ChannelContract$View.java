package com.prisania.prisania.circle.channel;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.CircleChannelResponse;

import java.util.List;

/**
 * Callbacks for channel listing and creation; showChannelList takes either a circle id or a
 * ChatBase circle.
 */
public interface ChannelContract$View extends BaseView {

    void showChannelList(String circleId, List<CircleChannelResponse> list);

    void showChannelList(ChatBase circle, List<CircleChannelResponse> list);

    void onCreatedChannel(CircleChannel circleChannel);
}
