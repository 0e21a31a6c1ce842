/*
 * Holds two lists from one response, role_list of CircleRole and user_list of User, both null
 * until filled.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class PermissoinList {
    public List<CircleRole> role_list;
    public List<User> user_list;

    public List<CircleRole> getRole_list() {
        return role_list;
    }

    public List<User> getUser_list() {
        return user_list;
    }
}
