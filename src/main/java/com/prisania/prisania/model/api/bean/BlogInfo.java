/*
 * Describes a blog: its id, name, avatar, intro, verify flag, creation time, post count and friend
 * follow count. It also nests the viewer's Follow record and the latest BlogPost, so one object
 * carries the blog, its follow state and its newest post. firstChar is a local value kept beside
 * these fields.
 */
package com.prisania.prisania.model.api.bean;

public class BlogInfo {

    public String blog_id;
    public String avatar_url;
    public String is_verify;
    public String blog_intro;
    public String name;
    public String unique_id;
    public long create_time;
    public int post_count;
    public int friend_follow_total;
    public Follow follow;
    public BlogPost last_post;
    /**
     * transient keeps firstChar out of Java serialization and out of any serializer that honours
     * the modifier. It stays 0 until setFirstChar assigns it.
     */
    public transient int firstChar;

    public int getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(int firstChar) {
        this.firstChar = firstChar;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBlog_intro() {
        return blog_intro;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public long getCreate_time() {
        return create_time;
    }

    public BlogPost getLast_post() {
        return last_post;
    }

    public int getPost_count() {
        return post_count;
    }

    public int getFriend_follow_total() {
        return friend_follow_total;
    }

    public Follow getFollow() {
        return follow;
    }

    /**
     * Replaces the whole follow record at once, and null is accepted.
     */
    public void setFollow(Follow follow) {
        this.follow = follow;
    }

    /**
     * A non-static inner class, so each Follow belongs to an enclosing BlogInfo instance.
     */
    public class Follow {
        public String follow_id; // 关注后，对应的id
        public String is_receive_notification; // 是否接收关注者推送

        public String getFollow_id() {
            return follow_id;
        }

        public String getIs_receive_notification() {
            return is_receive_notification;
        }

        /**
         * Lets the notification flag, held as a String, change locally without building a new
         * Follow.
         */
        public void setIs_receive_notification(String is_receive_notification) {
            this.is_receive_notification = is_receive_notification;
        }
    }


}
