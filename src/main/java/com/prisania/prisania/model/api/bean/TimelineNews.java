package com.prisania.prisania.model.api.bean;

/**
 * item_type	String	条目类型
 * create_time	Long	创建时间，UNIX时间戳
 * mood	Timeline	动态内容
 * comment	TimelineComment	评论内容
 * like	User	点赞用户
 */

public class TimelineNews {

    public String item_type;
    public long create_time;
    public Timeline mood;
    public TimelineComment comment;
    public User like;

    public String getItem_type() {
        return item_type;
    }

    public TimelineComment getComment() {
        return comment;
    }

    public User getLike() {
        return like;
    }

    public Timeline getMood() {
        return mood;
    }

    public long getCreate_time() {
        return create_time;
    }
}
