/*
 * Event object with a public count field and no getter.
 */
package com.prisania.prisania.model.event;

public class GroupMemberEvent {
    public int count;

    public GroupMemberEvent(int count) {
        this.count = count;
    }
}
