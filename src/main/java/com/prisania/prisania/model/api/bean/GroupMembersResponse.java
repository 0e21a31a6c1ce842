/*
 * Holds two separate group member lists, list and members, each returned as-is with no fallback
 * between them.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class GroupMembersResponse {

    public List<Group.Member> list;
    public List<Group.Member> members; //公群成员

    public List<Group.Member> getList() {
        return list;
    }

    public List<Group.Member> getMembers() {
        return members;
    }

}
