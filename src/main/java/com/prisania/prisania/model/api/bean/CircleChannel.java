/*
 * Describes one channel in a circle and serves two stores: ObjectBox persists it as an entity, and
 * Android Parcels carry it between components. The two differ, because the database skips the
 * transient permission while the parcel writes every field. unread_count can be set outright or
 * raised through increaseUnreadCount.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

@Entity
public class CircleChannel implements Parcelable {


    /**
     * ObjectBox primary key; 0 marks an object not yet stored, and CircleChannelCursor.put writes
     * the assigned key back here through setId.
     */
    @Id()
    public long id;
    public String channel_id;
    public String circle_id;
    public String category_id;
    public long create_time;
    public long delete_time;
    public int unread_count;
    public String notification_type;
    public String name;
    public String intro;
    public boolean is_secret;
    /**
     * Not saved by ObjectBox, so a channel loaded from the database has a null permission until
     * one is assigned; it still travels in parcels.
     */
    @Transient
    public CirclePermission permission;
    public int sort_id;

    public long getId(){
        return id;
    }
    public void setId(long id){
        this.id=id;
    }


    public int getSort_id() {
        return sort_id;
    }

    public CircleChannel() {
    }


    public CircleChannel(String channel_id, String name) {
        this.channel_id = channel_id;
        this.name = name;
    }


    /**
     * Builds a channel that holds only a database key, with every other field at its default.
     */
    public CircleChannel(long id) {
        this.id = id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getDelete_time() {
        return delete_time;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCategory_id() {
        return category_id;
    }

    public CirclePermission getPermission() {
        return permission;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    /**
     * Adds one to the count held in memory; the database sees the change only when the channel is
     * put again.
     */
    public void increaseUnreadCount(){
        this.unread_count++;
    }

    public boolean isIs_secret() {
        return is_secret;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }


    /**
     * Returns 0 since the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back; is_secret goes out as
     * one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.channel_id);
        dest.writeString(this.circle_id);
        dest.writeString(this.name);
        dest.writeLong(this.create_time);
        dest.writeLong(this.delete_time);
        dest.writeString(this.intro);
        dest.writeString(this.category_id);
        dest.writeParcelable(this.permission, flags);
        dest.writeInt(this.unread_count);
        dest.writeByte(this.is_secret ? (byte) 1 : (byte) 0);
        dest.writeString(this.notification_type);
        dest.writeInt(this.sort_id);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding a field to one side
     * without the other shifts every later read.
     */
    public CircleChannel(Parcel in) {
        this.id = in.readLong();
        this.channel_id = in.readString();
        this.circle_id = in.readString();
        this.name = in.readString();
        this.create_time = in.readLong();
        this.delete_time = in.readLong();
        this.intro = in.readString();
        this.category_id = in.readString();
        this.permission = in.readParcelable(CirclePermission.class.getClassLoader());
        this.unread_count = in.readInt();
        this.is_secret = in.readByte() != 0;
        this.notification_type = in.readString();
        this.sort_id = in.readInt();
    }

    /**
     * Lets Android rebuild channels from a Parcel through the constructor above.
     */
    public static final Creator<CircleChannel> CREATOR = new Creator<CircleChannel>() {
        @Override
        public CircleChannel createFromParcel(Parcel source) {
            return new CircleChannel(source);
        }

        @Override
        public CircleChannel[] newArray(int size) {
            return new CircleChannel[size];
        }
    };
}
