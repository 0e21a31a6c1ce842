/*
 * A notification linking a post, a comment and the user who caused it, keyed by notification_id
 * and item_type. All references are public fields with no default, so post, comment or from_user
 * may each be null and should be checked before use.
 */
package com.prisania.prisania.model.api.bean;

public class TreeholeNotify {

    public String notification_id;
    public String item_type;
    public long create_time;
    public TreeholePost post;
    public TreeholeComment comment;
    public TreeholeUser from_user;

    public String getNotification_id() {
        return notification_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public TreeholePost getPost() {
        return post;
    }

    public TreeholeComment getComment() {
        return comment;
    }

    public TreeholeUser getFrom_user() {
        return from_user;
    }
}
