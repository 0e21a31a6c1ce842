/*
 * Bundles a member list with a role, an online type string and a data count, plus a mutable open
 * flag that is read through isOpen and changed by setOpen or directly.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class CircleMemberResponse {

    public CircleRole role;
    public List<CircleMember> member_list;
    public String online_type;
    public int data_count;
    public boolean open;

    public List<CircleMember> getMember_list() {
        return member_list;
    }

    public String getOnline_type() {
        return online_type;
    }

    public CircleRole getRole() {
        return role;
    }

    public int getData_count() {
        return data_count;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

}
