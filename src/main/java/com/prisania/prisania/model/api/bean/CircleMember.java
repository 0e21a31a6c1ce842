/*
 * Represents a member of a circle, with a nickname, member id, User, role list and online flag,
 * and can travel in an Android Parcel.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleMember implements Parcelable {

    public String nickname;
    public String member_id;
    public User user;
    public List<CircleRole> roles;
    /**
     * Not written to the parcel, so a member rebuilt from one always has online false, whatever it
     * was before.
     */
    public boolean online;

    public CircleMember(String member_id, String nickname, User user) {
        this.member_id = member_id;
        this.nickname = nickname;
        this.user = user;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getNickname() {
        return nickname;
    }

    public User getUser() {
        return user;
    }

    public List<CircleRole> getRoles() {
        return roles;
    }

    public void setRoles(List<CircleRole> roles) {
        this.roles = roles;
    }

    public CircleMember() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes member_id, nickname, user and then roles, in the order the Parcel constructor reads
     * them; online is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.member_id);
        dest.writeString(this.nickname);
        dest.writeParcelable(this.user, flags);
        dest.writeTypedList(this.roles);
    }

    /**
     * roles is rebuilt with CircleRole.CREATOR, so CircleRole must stay Parcelable; a null list
     * written out reads back as null.
     */
    public CircleMember(Parcel in) {
        this.member_id = in.readString();
        this.nickname = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.roles = in.createTypedArrayList(CircleRole.CREATOR);
    }

    public static final Creator<CircleMember> CREATOR = new Creator<CircleMember>() {
        @Override
        public CircleMember createFromParcel(Parcel source) {
            return new CircleMember(source);
        }

        @Override
        public CircleMember[] newArray(int size) {
            return new CircleMember[size];
        }
    };
}
