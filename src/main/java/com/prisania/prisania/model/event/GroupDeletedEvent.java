/*
 * Event object identifying a deleted group by its gid string.
 */
package com.prisania.prisania.model.event;

public class GroupDeletedEvent {
    public String gid;

    public GroupDeletedEvent(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }
}
