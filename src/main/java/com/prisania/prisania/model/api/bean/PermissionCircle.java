/*
 * Holds one int flag per circle-level permission, such as manage_role, remove_user, block_user and
 * super_admin, each with a getter and 0 until set. Its manage_channel is a field of its own,
 * separate from the field of the same name in PermissionChannel.
 */
package com.prisania.prisania.model.api.bean;

public class PermissionCircle {
    public int manage_circle;
    public int manage_role;
    public int view_log;
    public int manage_channel;
    public int remove_user;
    public int block_user;
    public int manage_faq;
    public int manage_emoji;
    public int super_admin;
    public int edit_nickname;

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

    public int getManage_faq() {
        return manage_faq;
    }

    public int getManage_emoji() {
        return manage_emoji;
    }

    public int getEdit_nickname() {
        return edit_nickname;
    }
}
