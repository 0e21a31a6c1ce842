/*
 * Carries the group part of a chat-list entry; ChatBase.parseItem copies every value here into its
 * matching flat field when its group field is non-null.
 */
package com.prisania.prisania.model.api.bean;

public class ChatGroup {
    public String group_id;
    public String name;
    public String avatar_url;
    public String unique_id;
    public String admin_user_id;
    public int member_count;
    /**
     * The only source of this value in ChatBase, which updateFrom copies only for entries of type
     * "group".
     */
    public int click_url_in_big_group;
    public int unread_count;
    public boolean is_pin;
    public boolean is_push;
    public boolean is_admin;

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getAdmin_user_id() {
        return admin_user_id;
    }

    public int getMember_count() {
        return member_count;
    }

    public int getClick_url_in_big_group() {
        return click_url_in_big_group;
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

    public boolean isIs_admin() {
        return is_admin;
    }
}
