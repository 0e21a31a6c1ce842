/*
 * Models one friend request between two users: its id and remark, accept and deny times, both
 * users, the message thread in dialog_list and the pending and friend flags. It is Parcelable;
 * writeToParcel and the Parcel constructor move the nine fields in the same order, nesting User
 * through writeParcelable and the messages through FriendRequestMessage.CREATOR. The User
 * constructor starts a request that knows only the sender.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FriendRequest implements Parcelable {

    public String request_id;
    public String request_remark;
    /**
     * accept_time and deny_time are longs, so they are 0 rather than null when not filled.
     */
    public long accept_time;
    public long deny_time;
    public User from_user;
    public User to_user;
    public List<FriendRequestMessage> dialog_list;
    public boolean is_pending;
    public boolean is_friend;

    public FriendRequest(){}

    public String getRequest_id() {
        return request_id;
    }

    public long getAccept_time() {
        return accept_time;
    }

    public long getDeny_time() {
        return deny_time;
    }

    public String getRequest_remark() {
        return request_remark;
    }

    public User getFrom_user() {
        return from_user;
    }

    public User getTo_user() {
        return to_user;
    }

    public List<FriendRequestMessage> getDialog_list() {
        return dialog_list;
    }

    public void setDialog_list(List<FriendRequestMessage> dialog_list) {
        this.dialog_list = dialog_list;
    }

    public boolean isIs_pending() {
        return is_pending;
    }

    public boolean isIs_friend() {
        return is_friend;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(request_id);
        dest.writeString(request_remark);
        dest.writeLong(accept_time);
        dest.writeLong(deny_time);
        dest.writeParcelable(from_user,flags);
        dest.writeParcelable(to_user,flags);
        // writeTypedList writes the list size and then each message through its own writeToParcel,
        // without class names; a null list is written as -1 and comes back null from
        // createTypedArrayList.
        dest.writeTypedList(dialog_list);
        // Each flag is stored as one byte, 1 for true and 0 for false; on read any nonzero byte
        // counts as true.
        dest.writeByte((byte)(is_pending?1:0));
        dest.writeByte((byte)(is_friend?1:0));
    }

    public FriendRequest(Parcel in) {
        request_id = in.readString();
        request_remark = in.readString();
        accept_time = in.readLong();
        deny_time = in.readLong();
        from_user = in.readParcelable(User.class.getClassLoader());
        to_user = in.readParcelable(User.class.getClassLoader());
        // FriendRequestMessage.CREATOR is named directly because writeTypedList stored no class
        // names; any other creator would misread the items.
        dialog_list = in.createTypedArrayList(FriendRequestMessage.CREATOR);
        is_pending = in.readByte()!=0;
        is_friend = in.readByte()!=0;
    }

    /**
     * Only from_user is set; to_user, the ids, times and dialog_list stay null or 0 and both flags
     * false until filled.
     */
    public FriendRequest(User user) {
        from_user = user;
    }

    public static final Creator<FriendRequest> CREATOR = new Creator<FriendRequest>() {
        @Override
        public FriendRequest createFromParcel(Parcel source) {
            return new FriendRequest(source);
        }

        @Override
        public FriendRequest[] newArray(int size) {
            return new FriendRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
