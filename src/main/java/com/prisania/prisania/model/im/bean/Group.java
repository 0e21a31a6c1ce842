/*
 * Plain holder for a group's id, name and avatar URL, as public fields with getters.
 */
package com.prisania.prisania.model.im.bean;

public class Group {
    public String avatar_url;
    public String group_id;
    public String name;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }
}
