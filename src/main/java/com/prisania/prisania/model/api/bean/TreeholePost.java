/*
 * A post with text, images, counters, author, tag and status flags that can be passed between
 * Android components as a Parcel. Most fields are only read through getters; setters exist for
 * delete_time, comment_count, like_count, like and adapterPos, so those values can be changed in
 * place on a post already held in memory. The flag fields such as like, is_hot, is_mine and
 * is_expired are Strings, not booleans.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TreeholePost implements Parcelable {

    public String post_id;
    public String text;
    public List<MoodImageInfo> images;
    public long create_time;
    public long delete_time;
    public int comment_count;
    public int like_count;
    public int image_count;
    public String is_allow_comment;
    public String hole_id;
    public String language;
    public TreeholeUser th_user;
    public TreeholeUser user;
    public String like;
    public String is_hot;
    public String is_mine;
    public String is_expired;
    public TreeholeTag hole;

    /**
     * Position of the post in an adapter list, kept on the post itself; writeToParcel writes it
     * last, so it survives a round trip through a Parcel.
     */
    public int adapterPos;

    public int getAdapterPos() {
        return adapterPos;
    }

    public void setAdapterPos(int adapterPos) {
        this.adapterPos = adapterPos;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getText() {
        return text;
    }

    public List<MoodImageInfo> getImages() {
        return images;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(long delete_time) {
        this.delete_time = delete_time;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getImage_count() {
        return image_count;
    }

    public String getIs_allow_comment() {
        return is_allow_comment;
    }

    public String getHole_id() {
        return hole_id;
    }

    public String getLanguage() {
        return language;
    }

    public TreeholeUser getTh_user() {
        return th_user;
    }

    public TreeholeUser getUser() {
        return user;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public String getIs_mine() {
        return is_mine;
    }

    public String getIs_expired() {
        return is_expired;
    }

    public TreeholeTag getHole() {
        return hole;
    }

    public TreeholePost() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, field for field, ending with hole and
     * adapterPos; a field added to one method but not the other shifts every later read. images is
     * read with createTypedArrayList to match writeTypedList, so a null list comes back null
     * rather than empty, and th_user, user and hole come back null when written as null.
     */
    public TreeholePost(Parcel in) {
        post_id = in.readString();
        text = in.readString();
        images = in.createTypedArrayList(MoodImageInfo.CREATOR);
        create_time = in.readLong();
        delete_time = in.readLong();
        comment_count = in.readInt();
        like_count = in.readInt();
        image_count = in.readInt();
        is_allow_comment = in.readString();
        hole_id = in.readString();
        language = in.readString();
        th_user = in.readParcelable(TreeholeUser.class.getClassLoader());
        user = in.readParcelable(TreeholeUser.class.getClassLoader());
        like = in.readString();
        is_hot = in.readString();
        is_mine = in.readString();
        is_expired = in.readString();
        hole = in.readParcelable(TreeholeTag.class.getClassLoader());
        adapterPos = in.readInt();
    }

    public static final Creator<TreeholePost> CREATOR = new Creator<TreeholePost>() {
        @Override
        public TreeholePost createFromParcel(Parcel in) {
            return new TreeholePost(in);
        }

        @Override
        public TreeholePost[] newArray(int size) {
            return new TreeholePost[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(post_id);
        dest.writeString(text);
        // writeTypedList writes only each element's data and not its class name, which is why the
        // reader must name MoodImageInfo.CREATOR instead of a class loader.
        dest.writeTypedList(images);
        dest.writeLong(create_time);
        dest.writeLong(delete_time);
        dest.writeInt(comment_count);
        dest.writeInt(like_count);
        dest.writeInt(image_count);
        dest.writeString(is_allow_comment);
        dest.writeString(hole_id);
        dest.writeString(language);
        dest.writeParcelable(th_user, flags);
        dest.writeParcelable(user, flags);
        dest.writeString(like);
        dest.writeString(is_hot);
        dest.writeString(is_mine);
        dest.writeString(is_expired);
        dest.writeParcelable(hole, flags);
        dest.writeInt(adapterPos);
    }
}
