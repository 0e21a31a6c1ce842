/*
 * Records one blacklist entry: its id, the circle it belongs to, its creation time and the listed
 * User, each read through a getter.
 */
package com.prisania.prisania.model.api.bean;

public class CircleBlacklist {

    public String blacklist_id;
    public String circle_id;
    public long create_time;
    public User user;

    public String getBlacklist_id() {
        return blacklist_id;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public User getUser() {
        return user;
    }
}
