/*
 * Event object naming a deleted channel by id only, not the channel object.
 */
package com.prisania.prisania.model.event;

public class ChannelDeleteEvent {
    public String channelId;

    public ChannelDeleteEvent(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

}
