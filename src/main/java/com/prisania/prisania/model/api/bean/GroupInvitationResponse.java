/*
 * Wraps one GroupInvitation from the im bean package in the invitation field, readable through its
 * getter.
 */
package com.prisania.prisania.model.api.bean;

import com.prisania.prisania.model.im.bean.GroupInvitation;

public class GroupInvitationResponse {

    public GroupInvitation invitation;

    public GroupInvitation getInvitation() {
        return invitation;
    }
}
