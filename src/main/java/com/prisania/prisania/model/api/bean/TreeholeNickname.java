/*
 * A nickname together with its post count.
 */
package com.prisania.prisania.model.api.bean;

public class TreeholeNickname {

    public String name;
    public int post_count;

    public String getName() {
        return name;
    }

    public int getPost_count() {
        return post_count;
    }
}
