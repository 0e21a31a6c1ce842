/*
 * Represents one contact entry matched to an app user, with names, ids, avatar and the related
 * FriendRequest. is_pending and is_friend have setters and can be changed in place, while request
 * only has a getter. Both flags default to false.
 */
package com.prisania.prisania.model.api.bean;

public class FriendPhoneContact {

    public String facebook_name;
    public String user_id;
    public String unique_id;
    public String name;
    public String avatar_url;
    public boolean is_pending;
    public boolean is_friend;
    public FriendRequest request;

    public String getFacebook_name() {
        return facebook_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public boolean isIs_pending() {
        return is_pending;
    }

    public void setIs_pending(boolean is_pending) {
        this.is_pending = is_pending;
    }

    public boolean isIs_friend() {
        return is_friend;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    public FriendRequest getRequest() {
        return request;
    }
}
