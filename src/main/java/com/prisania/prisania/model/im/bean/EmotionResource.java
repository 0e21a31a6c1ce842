package com.prisania.prisania.model.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A saved GIF emotion. A locally added one has only a file path as url until its upload gives it
 * a hash and the remote URLs. time orders the saved emotions, newest first.
 */
@Entity
public class EmotionResource implements Parcelable {

    @Id
    public long id;
    public String hash;
    public String url;
    public String thumbnail;
    public int width;
    public int height;
    public long time;

    public EmotionResource() {
    }

    /**
     * A local image, not uploaded yet; time is now, so it sorts first.
     */
    public EmotionResource(String url, String thumbnail, int width, int height) {
        this.url = url;
        this.thumbnail = thumbnail;
        this.width = width;
        this.height = height;
        this.time = System.currentTimeMillis();
    }

    /**
     * An image already on the server, known by its hash; time is now, so it sorts first.
     */
    public EmotionResource(String hash, String url, String thumbnail, int width, int height) {
        this(url, thumbnail, width, height);
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.hash);
        dest.writeString(this.url);
        dest.writeString(this.thumbnail);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.time);
    }

    public EmotionResource(Parcel in) {
        this.id = in.readLong();
        this.hash = in.readString();
        this.url = in.readString();
        this.thumbnail = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.time = in.readLong();
    }

    public static final Creator<EmotionResource> CREATOR = new Creator<EmotionResource>() {
        @Override
        public EmotionResource createFromParcel(Parcel source) {
            return new EmotionResource(source);
        }

        @Override
        public EmotionResource[] newArray(int size) {
            return new EmotionResource[size];
        }
    };
}
