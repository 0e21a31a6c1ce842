/*
 * Holds one circle invitation with its user, invitation and circle ids, a link, a code, creation
 * and expiry times, and nested User and Circle beans; fields are public and read through getters
 * only.
 */
package com.prisania.prisania.model.api.bean;

public class CircleInvitation {

    public String user_id;
    public String invite_id;
    public String circle_id;
    public String link;
    public long expire_time;
    public String code;
    public long create_time;
    public User user;
    public Circle circle;

    public String getInvite_id() {
        return invite_id;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public String getCode() {
        return code;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getLink() {
        return link;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public User getUser() {
        return user;
    }

    public Circle getCircle() {
        return circle;
    }
}
