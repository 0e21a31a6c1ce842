/*
 * Carries update details as plain strings in two groups of fields, one prefixed android and one
 * named for coldwallet. It implements Parcelable so the object can be passed between Android
 * components. writeToParcel and the Parcel constructor handle all eight fields in one fixed order,
 * and CREATOR rebuilds instances from that stream. Any new field must be written and read at the
 * same position in both methods.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionResponse implements Parcelable {

    /**
     * Version values are kept as text; no parsing or comparison happens in this class, so any
     * ordering of versions is up to the caller.
     */
    public String android_version;
    public String android_last_force_version;
    public String apk_url;
    public String android_update_log;
    /**
     * The coldwallet group mirrors the android group: a version, a download url, an update log and
     * a last force version.
     */
    public String last_coldwallet_version;
    public String coldwallet_download_url;
    public String coldwallet_update_log;
    public String coldwallet_last_force_version;

    public String getAndroid_version() {
        return android_version;
    }

    public String getAndroid_last_force_version() {
        return android_last_force_version;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getAndroid_update_log() {
        return android_update_log;
    }

    public String getLast_coldwallet_version() {
        return last_coldwallet_version;
    }

    public String getColdwallet_download_url() {
        return coldwallet_download_url;
    }

    public String getColdwallet_update_log() {
        return coldwallet_update_log;
    }

    public String getColdwallet_last_force_version() {
        return coldwallet_last_force_version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The eight strings go out in declaration order, android fields first; nulls are allowed and
     * read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.android_version);
        dest.writeString(this.android_last_force_version);
        dest.writeString(this.apk_url);
        dest.writeString(this.android_update_log);
        dest.writeString(this.last_coldwallet_version);
        dest.writeString(this.coldwallet_download_url);
        dest.writeString(this.coldwallet_update_log);
        dest.writeString(this.coldwallet_last_force_version);
    }

    public VersionResponse() {
    }

    /**
     * Reads in exactly the write order; swapping two lines here would silently swap those two
     * values.
     */
    public VersionResponse(Parcel in) {
        this.android_version = in.readString();
        this.android_last_force_version = in.readString();
        this.apk_url = in.readString();
        this.android_update_log = in.readString();
        this.last_coldwallet_version = in.readString();
        this.coldwallet_download_url = in.readString();
        this.coldwallet_update_log = in.readString();
        this.coldwallet_last_force_version = in.readString();
    }

    /**
     * Used by Android to rebuild a VersionResponse from a parcel via the Parcel constructor.
     */
    public static final Parcelable.Creator<VersionResponse> CREATOR = new Parcelable.Creator<VersionResponse>() {
        @Override
        public VersionResponse createFromParcel(Parcel source) {
            return new VersionResponse(source);
        }

        @Override
        public VersionResponse[] newArray(int size) {
            return new VersionResponse[size];
        }
    };
}
