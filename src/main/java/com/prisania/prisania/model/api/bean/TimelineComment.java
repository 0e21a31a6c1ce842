/*
 * Holds one comment on a mood: its ids, text, time, author and the user being replied to. It
 * implements Parcelable so Timeline can carry a list of comments through writeTypedList and
 * createTypedArrayList with this class's CREATOR. The Parcel constructor reads fields in the same
 * order writeToParcel writes them.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * create_time	Long	创建时间
 * comment_id	String	评论唯一ID
 * mood_id	String	动态唯一ID
 * text	String	评论文本
 * user	User	用户
 * reply	User	评论回复
 */
public class TimelineComment implements Parcelable {

    public String comment_id, mood_id, text;
    public long create_time;
    public User user; // 发评论的用户
    public User reply; // 被回复信息

    public String getComment_id() {
        return comment_id;
    }

    public String getMood_id() {
        return mood_id;
    }

    public String getText() {
        return text;
    }

    public long getCreate_time() {
        return create_time;
    }

    public User getUser() {
        return user;
    }

    public User getReply() {
        return reply;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comment_id);
        dest.writeString(this.mood_id);
        dest.writeString(this.text);
        dest.writeLong(this.create_time);
        // Both users are written with their class name, so a null reply (a comment with no reply
        // target) round-trips as null.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.reply, flags);
    }

    public TimelineComment() {
    }

    /**
     * Reads fields back in the write order and uses User's class loader for both user references.
     */
    public TimelineComment(Parcel in) {
        this.comment_id = in.readString();
        this.mood_id = in.readString();
        this.text = in.readString();
        this.create_time = in.readLong();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.reply = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Timeline.createTypedArrayList uses this CREATOR to rebuild each element of its comments
     * list.
     */
    public static final Creator<TimelineComment> CREATOR = new Creator<TimelineComment>() {
        @Override
        public TimelineComment createFromParcel(Parcel source) {
            return new TimelineComment(source);
        }

        @Override
        public TimelineComment[] newArray(int size) {
            return new TimelineComment[size];
        }
    };
}
