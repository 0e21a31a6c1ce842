/*
 * Names the circle and channel a notification concerns, together with its push type, all read
 * through getters.
 */
package com.prisania.prisania.model.api.bean;

public class CircleNotification {

    public String circle_id;
    public String channel_id;
    public String push_type;

    public String getCircle_id() {
        return circle_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getPush_type() {
        return push_type;
    }

}
