/*
 * Models one timeline entry: a mood with its text, user, images, likes, comments and share. The
 * same object also holds the fields of a topic or blog post. toBlogPost and toTopic copy the
 * relevant subset into a BlogPost or Topic for callers that work with those types. Parceling
 * covers only the mood part, so topic and blog fields are not kept across a parcel round trip.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Timeline implements Parcelable {

    public String mood_id, text; // 动态
    public long create_time; // 发表时间
    public long create_time_usec;
    public User user; // 用户
    public List<MoodImageInfo> images; // 图片列表
    public List<User> likes; // 点赞列表
    public int like; // 点赞状态。0：未点赞；1：点赞
    public List<TimelineComment> comments; // 评论列表
    public ShareInfo share; // 分享资料
    /**
     * UI-side flag set through setTimeOn; it is marked transient and is not written to the parcel,
     * so a parceled copy always has it false.
     */
    public transient boolean isTimeOn;

    /**
     * Topic and blog-post fields share this class with the mood fields. Only toTopic and
     * toBlogPost read them as a group, and writeToParcel skips them.
     */
    public String topic_id,
            post_id,
            blog_id,
            title,
            url,
            web_url;

    public String content,
            content_type;

    public Circle circle;
    public BlogPost.Summary summary;
    public BlogInfo blog;

    /**
     * Builds a new BlogPost from the blog-related fields and shares create_time with it. The
     * summary and blog objects are passed by reference, not copied.
     */
    public BlogPost toBlogPost() {
        BlogPost post = new BlogPost();
        post.setPost_id(post_id);
        post.setBlog_id(blog_id);
        post.setTitle(title);
        post.setSummary(summary);
        post.setBlog(blog);
        post.setWeb_url(web_url);
        post.setCreate_time(create_time);
        return post;
    }

    /**
     * Builds a Topic keyed by topic_id and copies the topic fields. user, circle and summary are
     * the same object references this Timeline holds.
     */
    public Topic toTopic() {
        Topic topic = new Topic(topic_id);
        topic.setTitle(title);
        topic.setContent(content);
        topic.setContent_type(content_type);
        topic.setCreate_time(create_time);
        topic.setUser(user);
        topic.setCircle(circle);
        topic.setSummary(summary);
        topic.setUrl(url);
        return topic;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getContent() {
        return content;
    }

    public String getContent_type() {
        return content_type;
    }

    public Circle getCircle() {
        return circle;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public String getTitle() {
        return title;
    }

    public BlogPost.Summary getSummary() {
        return summary;
    }

    public BlogInfo getBlog() {
        return blog;
    }

    public String getWeb_url() {
        return web_url;
    }

    public boolean isTimeOn() {
        return isTimeOn;
    }

    public void setTimeOn(boolean timeOn) {
        isTimeOn = timeOn;
    }

    public List<TimelineComment> getComments() {
        return comments;
    }

    public List<User> getLikes() {
        return likes;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getMood_id() {
        return mood_id;
    }

    public String getText() {
        return text;
    }

    public ShareInfo getShare() {
        return share;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getCreate_time_usec() {
        return create_time_usec;
    }

    public User getUser() {
        return user;
    }

    public List<MoodImageInfo> getImages() {
        return images;
    }

    public Timeline() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mood_id);
        dest.writeString(this.text);
        dest.writeLong(this.create_time);
        dest.writeLong(this.create_time_usec);
        dest.writeParcelable(this.user, flags);
        // writeTypedList writes each element with its own writeToParcel and no class name, so the
        // reader must use the matching CREATOR; a null list is written as a length marker and read
        // back as null.
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.likes);
        dest.writeInt(this.like);
        dest.writeTypedList(this.comments);
        dest.writeParcelable(this.share, flags);
    }

    /**
     * Reads in writeToParcel's order. The three lists are rebuilt with the element CREATORs that
     * match the writeTypedList calls.
     */
    public Timeline(Parcel in) {
        this.mood_id = in.readString();
        this.text = in.readString();
        this.create_time = in.readLong();
        this.create_time_usec = in.readLong();
        this.user = in.readParcelable(User.class.getClassLoader());
        // Gives a new ArrayList of MoodImageInfo, or null when a null list was written.
        this.images = in.createTypedArrayList(MoodImageInfo.CREATOR);
        this.likes = in.createTypedArrayList(User.CREATOR);
        this.like = in.readInt();
        this.comments = in.createTypedArrayList(TimelineComment.CREATOR);
        this.share = in.readParcelable(ShareInfo.class.getClassLoader());
    }

    public static final Creator<Timeline> CREATOR = new Creator<Timeline>() {
        @Override
        public Timeline createFromParcel(Parcel source) {
            return new Timeline(source);
        }

        @Override
        public Timeline[] newArray(int size) {
            return new Timeline[size];
        }
    };
}
