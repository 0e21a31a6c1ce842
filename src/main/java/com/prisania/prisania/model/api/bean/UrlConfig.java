/*
 * Holds a url and type string pair and makes it Parcelable. writeToParcel and the Parcel
 * constructor handle the two fields in the same order, and CREATOR rebuilds instances from that
 * stream.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UrlConfig implements Parcelable {

    /**
     * Public and mutable, so either field may be null; a null string is written to the parcel and
     * read back as null.
     */
    public String url;
    public String type;
    public static final Parcelable.Creator<UrlConfig> CREATOR = new Parcelable.Creator<UrlConfig>() {

        @Override
        public UrlConfig createFromParcel(Parcel source) {
            return new UrlConfig(source);
        }

        @Override
        public UrlConfig[] newArray(int size) {
            return new UrlConfig[size];
        }
    };


    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.type);

    }

    public UrlConfig() {
    }


    /**
     * Reads in the order writeToParcel wrote: url first, then type.
     */
    public UrlConfig(Parcel in) {
        this.url = in.readString();
        this.type = in.readString();

    }
}
