/*
 * Event object pairing a user id with an online status string; getters keep the fields' snake_case
 * names.
 */
package com.prisania.prisania.model.event;

public class UserStatusEvent {
    public String online_status;
    public String user_id;

    public UserStatusEvent(String online_status, String user_id) {
        this.online_status = online_status;
        this.user_id = user_id;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getUser_id() {
        return user_id;
    }
}
