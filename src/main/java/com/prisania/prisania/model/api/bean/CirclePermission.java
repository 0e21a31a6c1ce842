/*
 * Holds a set of circle permission values, one int per permission, and carries them through
 * Android Parcels. The values are plain ints, and this class reads none of them and applies no
 * rule, so their meaning is set by whatever fills and reads them. writeToParcel and the Parcel
 * constructor walk the same 23 fields in the same order, which differs from declaration order:
 * manage_channel_premission, declared third, and visit_channel come last in the parcel.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CirclePermission implements Parcelable {

    public int create_invite_link;
    public int manage_webhooks;
    /**
     * Declared between the webhook and message values but parcelled second to last, just before
     * visit_channel; moving it in one parcel method without the other mixes up two permissions.
     */
    public int manage_channel_premission;
    public int send_message;
    public int send_tts_message;
    public int manage_message;
    public int send_link;
    public int send_file;
    public int send_image;
    public int view_history_message;
    public int at_everyone;
    public int send_emoji;
    public int send_reply;
    public int super_admin;
    public int view_log;
    public int manage_circle;
    public int manage_role;
    public int manage_channel;
    public int remove_user;
    public int block_user;
    public int manage_emoji;
    public int edit_nickname;
    public int visit_channel;

    public int getManage_channel_premission() {
        return manage_channel_premission;
    }


    public int getVisit_channel() {
        return visit_channel;
    }

    public int getCreate_invite_link() {
        return create_invite_link;
    }

    public int getManage_webhooks() {
        return manage_webhooks;
    }


    public int getSend_message() {
        return send_message;
    }

    public int getSend_tts_message() {
        return send_tts_message;
    }

    public int getManage_message() {
        return manage_message;
    }

    public int getSend_link() {
        return send_link;
    }

    public int getSend_file() {
        return send_file;
    }

    public int getSend_image() {
        return send_image;
    }

    public int getView_history_message() {
        return view_history_message;
    }

    public int getAt_everyone() {
        return at_everyone;
    }

    public int getSend_emoji() {
        return send_emoji;
    }

    public int getSend_reply() {
        return send_reply;
    }

    public int getSuper_admin() {
        return super_admin;
    }

    public int getView_log() {
        return view_log;
    }

    public int getManage_circle() {
        return manage_circle;
    }

    public int getManage_role() {
        return manage_role;
    }

    public int getManage_channel() {
        return manage_channel;
    }

    public int getRemove_user() {
        return remove_user;
    }

    public int getBlock_user() {
        return block_user;
    }

    public int getManage_emoji() {
        return manage_emoji;
    }

    public int getEdit_nickname() {
        return edit_nickname;
    }

    /**
     * Leaves every permission at 0.
     */
    public CirclePermission() {
    }


    /**
     * Returns 0 since the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each permission as one int; a Parcel holds no names, so the reader relies purely on
     * this order, and a reader expecting a different field count would read shifted values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.create_invite_link);
        dest.writeInt(this.manage_webhooks);
        dest.writeInt(this.send_message);
        dest.writeInt(this.send_tts_message);
        dest.writeInt(this.manage_message);
        dest.writeInt(this.send_link);
        dest.writeInt(this.send_file);
        dest.writeInt(this.send_image);
        dest.writeInt(this.view_history_message);
        dest.writeInt(this.at_everyone);
        dest.writeInt(this.send_emoji);
        dest.writeInt(this.send_reply);
        dest.writeInt(this.super_admin);
        dest.writeInt(this.view_log);
        dest.writeInt(this.manage_circle);
        dest.writeInt(this.manage_role);
        dest.writeInt(this.manage_channel);
        dest.writeInt(this.remove_user);
        dest.writeInt(this.block_user);
        dest.writeInt(this.manage_emoji);
        dest.writeInt(this.edit_nickname);
        dest.writeInt(this.manage_channel_premission);
        dest.writeInt(this.visit_channel);

    }

    /**
     * Reads the ints back in the order writeToParcel wrote them, so each read must line up with
     * its write; for example, the 22nd int read is manage_channel_premission and the 23rd is
     * visit_channel.
     */
    public CirclePermission(Parcel in) {
        this.create_invite_link = in.readInt();
        this.manage_webhooks = in.readInt();
        this.send_message = in.readInt();
        this.send_tts_message = in.readInt();
        this.manage_message = in.readInt();
        this.send_link = in.readInt();
        this.send_file = in.readInt();
        this.send_image = in.readInt();
        this.view_history_message = in.readInt();
        this.at_everyone = in.readInt();
        this.send_emoji = in.readInt();
        this.send_reply = in.readInt();
        this.super_admin = in.readInt();
        this.view_log = in.readInt();
        this.manage_circle = in.readInt();
        this.manage_role = in.readInt();
        this.manage_channel = in.readInt();
        this.remove_user = in.readInt();
        this.block_user = in.readInt();
        this.manage_emoji = in.readInt();
        this.edit_nickname = in.readInt();
        this.manage_channel_premission = in.readInt();
        this.visit_channel = in.readInt();
    }

    /**
     * Lets Android rebuild permissions from a Parcel; the CircleChannel Parcel constructor reaches
     * it through readParcelable with this class's loader.
     */
    public static final Creator<CirclePermission> CREATOR = new Creator<CirclePermission>() {
        @Override
        public CirclePermission createFromParcel(Parcel source) {
            return new CirclePermission(source);
        }

        @Override
        public CirclePermission[] newArray(int size) {
            return new CirclePermission[size];
        }
    };
}
