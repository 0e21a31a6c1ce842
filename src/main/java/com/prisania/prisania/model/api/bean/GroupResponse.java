/*
 * Wraps a single Group object from a response and returns it unchanged.
 */
package com.prisania.prisania.model.api.bean;

public class GroupResponse {
    public Group group;

    public Group getGroup() {
        return group;
    }
}
