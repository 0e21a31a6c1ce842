/*
 * Event object identifying a removed friend by user id only.
 */
package com.prisania.prisania.model.event;

public class FriendDeleteEvent {
    public String uid;

    public FriendDeleteEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
