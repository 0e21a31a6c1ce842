/*
 * Holds a user id, group id and member id as public strings, readable through getters, with no
 * setters.
 */
package com.prisania.prisania.model.im.bean;

public class Member {

    public String user_id;
    public String group_id;
    public String member_id;

    public String getUser_id() {
        return user_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getMember_id() {
        return member_id;
    }

}
