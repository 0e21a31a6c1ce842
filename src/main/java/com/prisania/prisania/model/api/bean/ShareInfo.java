/*
 * Describes a shared link: id, URL, title, summary and picture URL. It implements Parcelable, so
 * it can be nested inside Timeline and passed between Android components. writeToParcel and the
 * Parcel constructor use the same order for its five Strings.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfo implements Parcelable {

    public String share_id, url, title, summary, picture_url;

    public String getShare_id() {
        return share_id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public ShareInfo() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.share_id);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.picture_url);
    }

    /**
     * Reads in writeToParcel's order; null Strings come back as null.
     */
    public ShareInfo(Parcel in) {
        this.share_id = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.picture_url = in.readString();
    }

    /**
     * Timeline.readParcelable uses this CREATOR to rebuild the share field.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
