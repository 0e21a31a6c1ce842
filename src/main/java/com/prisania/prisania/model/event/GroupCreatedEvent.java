/*
 * Event object carrying the created Group itself rather than only its id.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.Group;

public class GroupCreatedEvent {
    public Group group;

    public GroupCreatedEvent(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }
}
