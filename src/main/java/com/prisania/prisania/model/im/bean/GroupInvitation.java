/*
 * Holds an invitation's id, its accept and deny times as longs, and the group it concerns.
 */
package com.prisania.prisania.model.im.bean;

public class GroupInvitation {
    public String invitation_id;
    public long accept_time;
    public long deny_time;
    /**
     * This is the Group class from the api bean package, not the Group class in this package.
     */
    public com.prisania.prisania.model.api.bean.Group group;

    public String getInvitation_id() {
        return invitation_id;
    }

    public long getAccept_time() {
        return accept_time;
    }

    public long getDeny_time() {
        return deny_time;
    }

    public com.prisania.prisania.model.api.bean.Group getGroup() {
        return group;
    }
}
