/*
 * Carries one message in a friend-request thread: its id, text, sender and receiver. It is
 * Parcelable so a FriendRequest can embed a list of them through writeTypedList, and the Parcel
 * constructor reads the four fields in the order writeToParcel writes them.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendRequestMessage implements Parcelable {

    public String dialog_id;
    public String text;
    public User from_user;
    public User to_user;

    /**
     * Stores the given references as they are; null arguments are accepted.
     */
    public FriendRequestMessage(String dialog_id, String text, User from_user, User to_user) {
        this.dialog_id = dialog_id;
        this.text = text;
        this.from_user = from_user;
        this.to_user = to_user;
    }

    public FriendRequestMessage(){}

    public String getDialog_id() {
        return dialog_id;
    }

    public String getText() {
        return text;
    }

    public User getFrom_user() {
        return from_user;
    }

    public User getTo_user() {
        return to_user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dialog_id);
        dest.writeString(text);
        // Both users are written with their class names so readParcelable below can rebuild them;
        // the flags value is forwarded unchanged.
        dest.writeParcelable(from_user,flags);
        dest.writeParcelable(to_user,flags);
    }

    public FriendRequestMessage(Parcel in) {
        dialog_id = in.readString();
        text = in.readString();
        from_user = in.readParcelable(User.class.getClassLoader());
        to_user = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * FriendRequest's Parcel constructor calls this creator directly for each item in dialog_list.
     */
    public static final Creator<FriendRequestMessage> CREATOR = new Creator<FriendRequestMessage>() {
        @Override
        public FriendRequestMessage createFromParcel(Parcel source) {
            return new FriendRequestMessage(source);
        }

        @Override
        public FriendRequestMessage[] newArray(int size) {
            return new FriendRequestMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
