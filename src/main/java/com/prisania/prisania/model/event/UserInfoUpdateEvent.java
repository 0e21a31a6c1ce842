/*
 * Event object carrying the updated User, stored as given at construction time.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.User;

public class UserInfoUpdateEvent {
    public User user;
    public UserInfoUpdateEvent(User user){
        this.user=user;
    }

    public User getUser() {
        return user;
    }
}
