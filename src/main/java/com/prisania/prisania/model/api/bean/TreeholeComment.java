/*
 * A comment on a post, with its author, time and the comment it answers, that can travel between
 * Android components as a Parcel. reply_comment is itself a TreeholeComment, so a reply chain is
 * written and read recursively through writeParcelable and readParcelable.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TreeholeComment implements Parcelable {

    public String post_id;
    public String comment_id;
    public String text;
    public TreeholeComment reply_comment;
    public TreeholeUser user;
    public long create_time;

    public String getPost_id() {
        return post_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getText() {
        return text;
    }

    public TreeholeComment getReply_comment() {
        return reply_comment;
    }

    public TreeholeUser getUser() {
        return user;
    }

    public long getCreate_time() {
        return create_time;
    }

    public TreeholeComment() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, which differs from declaration
     * order: user comes before create_time and reply_comment comes last. Any change to one method
     * must be mirrored in the other, or later fields read the wrong bytes. A user or reply_comment
     * written as null comes back as null.
     */
    public TreeholeComment(Parcel in) {
        post_id = in.readString();
        comment_id = in.readString();
        text = in.readString();
        user = in.readParcelable(TreeholeUser.class.getClassLoader());
        create_time = in.readLong();
        reply_comment = in.readParcelable(TreeholeComment.class.getClassLoader());
    }

    public static final Creator<TreeholeComment> CREATOR = new Creator<TreeholeComment>() {
        @Override
        public TreeholeComment createFromParcel(Parcel in) {
            return new TreeholeComment(in);
        }

        @Override
        public TreeholeComment[] newArray(int size) {
            return new TreeholeComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(post_id);
        dest.writeString(comment_id);
        dest.writeString(text);
        dest.writeParcelable(user, flags);
        dest.writeLong(create_time);
        dest.writeParcelable(reply_comment, flags);
    }
}
