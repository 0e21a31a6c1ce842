/*
 * Stores one chat's background as an ObjectBox entity keyed by chat_uuid, and makes it Parcelable
 * so it can travel between Android components. writeToParcel and the Parcel constructor must
 * handle id, chat_uuid and background in the same order.
 */
package com.prisania.prisania.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * @Description 聊天背景
 */
@Entity
public class ChatBackground  implements Parcelable {
    /**
     * ObjectBox id; the generated cursor's put writes the assigned id back into this field.
     */
    @Id
    public long id;

    public String chat_uuid;
    public String background;  //背景地址

    public ChatBackground(long id) {
        this.id = id;
    }

    /**
     * Leaves id at 0, so ObjectBox treats the object as new and inserts it on put.
     */
    public ChatBackground(String chat_uuid, String background) {
        this.chat_uuid = chat_uuid;
        this.background = background;
    }

    public ChatBackground(long id, String chat_uuid, String background) {
        this.id = id;
        this.chat_uuid = chat_uuid;
        this.background = background;
    }

    public String getChat_uuid() {
        return chat_uuid;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public static final Creator<ChatBackground> CREATOR = new Creator<ChatBackground>() {
        @Override
        public ChatBackground createFromParcel(Parcel in) {
            return new ChatBackground(in);
        }

        @Override
        public ChatBackground[] newArray(int size) {
            return new ChatBackground[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matching the reads in the Parcel constructor, or fields get swapped on
        // unparcel.
        dest.writeLong(this.id);
        dest.writeString(this.chat_uuid);
        dest.writeString(this.background);
    }

    public ChatBackground(Parcel in) {
        this.id = in.readLong();
        this.chat_uuid = in.readString();
        this.background = in.readString();
    }
}
