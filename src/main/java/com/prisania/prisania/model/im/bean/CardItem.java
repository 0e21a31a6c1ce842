package com.prisania.prisania.model.im.bean;

/**
 * The card carried in a message's json field (a blog post card): its texts, link, time and the
 * blog it comes from. Message.parseItems copies it into the message's flat fields.
 */
public class CardItem {
    public String title;
    public String headline;
    public String content;
    public String url;
    public long time;
    public CardBlog blog;

    public String getTitle() {
        return title;
    }

    public String getHeadline() {
        return headline;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    public CardBlog getBlog() {
        return blog;
    }
}
