/*
 * Describes one image with its size, thumbnail URL and original URL, readable from JSON and
 * passable as a Parcel. pos lives only in memory and is lost on either path.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 朋友圈的图片消息
 */
public class MoodImageInfo implements Parcelable {

    /**
     * transient keeps Gson and Java serialization from writing it, and writeToParcel skips it too,
     * so an unparceled copy has pos 0 until setPos is called again.
     */
    public transient int pos;  // 位置，不参与序列化
    public int width;
    public int height;
    /**
     * Maps the JSON key 300_img_url to thumbnail, since a Java field name cannot start with a
     * digit.
     */
    @SerializedName("300_img_url")
    public String thumbnail;
    public String original_img_url;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getOriginal_img_url() {
        return original_img_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.thumbnail);
        dest.writeString(this.original_img_url);
    }

    public MoodImageInfo() {
    }

    public MoodImageInfo(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.thumbnail = in.readString();
        this.original_img_url = in.readString();
    }

    public static final Parcelable.Creator<MoodImageInfo> CREATOR = new Parcelable.Creator<MoodImageInfo>() {
        @Override
        public MoodImageInfo createFromParcel(Parcel source) {
            return new MoodImageInfo(source);
        }

        @Override
        public MoodImageInfo[] newArray(int size) {
            return new MoodImageInfo[size];
        }
    };
}
