/*
 * Groups a Category with its channel list, plus an open flag that the constructor does not set, so
 * it starts false until setOpen changes it.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class CircleChannelResponse {

    public Category category;
    public List<CircleChannel> channels;
    public boolean open;

    public CircleChannelResponse(Category category, List<CircleChannel> channels) {
        this.category = category;
        this.channels = channels;
    }

    public Category getCategory() {
        return category;
    }

    public List<CircleChannel> getChannels() {
        return channels;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

}
