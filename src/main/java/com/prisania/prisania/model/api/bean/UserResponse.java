/*
 * Holds a User together with a sid string and a display_name string taken from the same response.
 */
package com.prisania.prisania.model.api.bean;

public class UserResponse {
    public User user;
    public String sid;
    public String display_name;

    public User getUser() {
        return user;
    }

    public String getSid() {
        return sid;
    }

    public String getDisplay_name() {
        return display_name;
    }
}
