/*
 * Represents one matched friend entry with names, ids and avatar, plus the FriendRequest linking
 * the two users if one is attached. is_friend and request are the only fields with setters, so
 * those two can be updated in place after the object is filled.
 */
package com.prisania.prisania.model.api.bean;

public class FacebookFriend {
    public String facebook_name;
    public String user_id;
    public String unique_id;
    public String name;
    public String avatar_url;
    public FriendRequest request;

    /**
     * Defaults to false when never set.
     */
    public boolean is_friend;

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

    public boolean isIs_friend() {
        return is_friend;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    public FriendRequest getRequest() {
        return request;
    }

    public void setRequest(FriendRequest request) {
        this.request = request;
    }
}
