/*
 * Holds one role within a circle and lets it travel between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must list the eight values in the same order, from
 * role_id to create_time, because a Parcel is read back by position. CREATOR rebuilds instances
 * through that constructor.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleRole implements Parcelable {

    public String role_id;
    public String name;
    public String circle_id;
    public String member_count;
    public String color;
    public String is_public;
    public String is_allow_at;
    /**
     * Stored as a long and parcelled with writeLong, unlike the string fields before it.
     */
    public long create_time;

    /**
     * Builds a role from id, name and color only; circle_id, member_count, is_public and
     * is_allow_at stay null, and create_time stays 0.
     */
    public CircleRole(String id, String role, String c) {
        role_id = id;
        name = role;
        color = c;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public String getMember_count() {
        return member_count;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIs_public() {
        return is_public;
    }

    public void setIs_public(String is_public) {
        this.is_public = is_public;
    }

    public String getIs_allow_at() {
        return is_allow_at;
    }

    public void setIs_allow_at(String is_allow_at) {
        this.is_allow_at = is_allow_at;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Writes the seven strings before the long; a null string is written as null and comes back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(role_id);
        out.writeString(name);
        out.writeString(circle_id);
        out.writeString(member_count);
        out.writeString(color);
        out.writeString(is_public);
        out.writeString(is_allow_at);
        out.writeLong(create_time);
    }

    public CircleRole() {
    }

    /**
     * Reads in exactly the write order, since reordering either side would shift every later
     * field.
     */
    public CircleRole(Parcel in) {
        role_id = in.readString();
        name = in.readString();
        circle_id = in.readString();
        member_count = in.readString();
        color = in.readString();
        is_public = in.readString();
        is_allow_at = in.readString();
        create_time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CircleRole> CREATOR = new Creator<CircleRole>() {
        @Override
        public CircleRole createFromParcel(Parcel in) {
            return new CircleRole(in);
        }

        @Override
        public CircleRole[] newArray(int size) {
            return new CircleRole[size];
        }
    };
}
