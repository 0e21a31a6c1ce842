/*
 * Carries the circle part of a chat-list entry; ChatBase.parseItem copies each of these values
 * into its own flat fields when its circle field is non-null.
 */
package com.prisania.prisania.model.api.bean;

public class ChatCircle {
    public String circle_id;
    public String name;
    public String avatar_url;
    public int member_count;
    public int unread_count;
    public boolean is_pin;
    public boolean is_push;

    public String getCircle_id() {
        return circle_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getMember_count() {
        return member_count;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public boolean isIs_pin() {
        return is_pin;
    }

    public boolean isIs_push() {
        return is_push;
    }
}
