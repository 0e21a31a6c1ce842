/*
 * Holds a blog's ID, name and avatar as public strings with getters.
 */
package com.prisania.prisania.model.im.bean;

public class CardBlog {
    public String blog_id,name,avatar;

    public String getBlog_id() {
        return blog_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
