/*
 * Event object optionally carrying a User; the no-argument constructor leaves user null, so
 * receivers must check.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.User;

public class RefreshFriendEvent {
    public User user;

    public RefreshFriendEvent(){}

    public RefreshFriendEvent(User user){
        this.user=user;
    }

    public User getUser() {
        return user;
    }
}
