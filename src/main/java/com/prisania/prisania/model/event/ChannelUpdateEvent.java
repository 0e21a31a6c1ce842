/*
 * Event object carrying the whole updated CircleChannel rather than an id, so fields come
 * directly.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.CircleChannel;

public class ChannelUpdateEvent {
    public CircleChannel channel;

    public ChannelUpdateEvent(CircleChannel channel) {
        this.channel = channel;
    }

    public CircleChannel getChannel() {
        return channel;
    }
}
