/*
 * Holds a topic's texts, author, circle, summary and link. The constructor sets only topic_id, so
 * every other field stays null or 0 until its setter runs.
 */
package com.prisania.prisania.model.api.bean;

/**
 * A circle topic shown in the timeline; built from a Timeline item by Timeline.toTopic.
 */
public class Topic {
    /**
     * topic_id, content, content_type and user have no getter, so readers use these public fields
     * directly.
     */
    public String topic_id;
    public String title;
    public String content;
    public String content_type;
    public long create_time;
    public User user;
    public Circle circle;
    public BlogPost.Summary summary;
    public String url;

    /**
     * The only constructor takes the id, so there is no way to build a Topic without passing one.
     */
    public Topic(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public BlogPost.Summary getSummary() {
        return summary;
    }

    public void setSummary(BlogPost.Summary summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
