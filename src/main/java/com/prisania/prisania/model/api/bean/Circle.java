/*
 * Carries a circle's data as public fields, with getters for all of them and setters for only a
 * few. Several members nest other beans: a category, two CircleChannel references and a
 * CirclePermission. Callers may read the public fields directly or through the accessors, and both
 * reach the same state.
 */
package com.prisania.prisania.model.api.bean;

public class Circle {

    public String circle_id;
    public long delete_time;
    public int member_count;
    public long create_time;
    public String name;
    public String avatar_url;
    public String avatar_original_url;
    public String default_notification_type;
    public int unread_count;
    public boolean is_pin;
    /**
     * Starts true, unlike the other flags, so a Circle built by either constructor reports push as
     * on until something assigns false.
     */
    public boolean is_push = true;
    public boolean user_is_member;
    public String community_url;
    public String community_url_right_top;
    public Classification category;
    public CircleChannel new_user_log_channel;
    public CircleChannel default_channel;
    public CirclePermission permission;


    public boolean isUser_is_member() {
        return user_is_member;
    }

    public String getCommunity_url() {
        return community_url;
    }

    public String getCommunity_url_right_top() {
        return community_url_right_top;
    }


    public Classification getCategory() {
        return category;
    }

    public void setCategory(Classification category) {
        this.category = category;
    }

    public CircleChannel getNew_user_log_channel() {
        return new_user_log_channel;
    }

    public CirclePermission getPermission() {
        return permission;
    }

    public void setPermission(CirclePermission permission) {
        this.permission = permission;
    }

    public CircleChannel getDefault_channel() {
        return default_channel;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getDelete_time() {
        return delete_time;
    }

    public int getMember_count() {
        return member_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAvatar_original_url() {
        return avatar_original_url;
    }

    public void setAvatar_original_url(String avatar_original_url) {
        this.avatar_original_url = avatar_original_url;
    }

    public String getDefault_notification_type() {
        return default_notification_type;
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


    /**
     * Leaves every field at its default, except is_push, which starts true.
     */
    public Circle() {
    }

    /**
     * Sets only circle_id; name, channels and permission stay null, so callers that read them must
     * handle null.
     */
    public Circle(String circle_id) {
        this.circle_id = circle_id;
    }
}
