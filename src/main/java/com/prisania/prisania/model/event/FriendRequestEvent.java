/*
 * Event object carrying one integer count, fixed at construction, with a getter.
 */
package com.prisania.prisania.model.event;

public class FriendRequestEvent {
    public int count;

    public FriendRequestEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
