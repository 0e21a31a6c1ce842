package com.prisania.prisania.model.api.bean;

/**
 * Three int flags for channel permissions, each read through its own getter and 0 until set.
 */
public class PermissionChannel {
    public int manage_channel;
    public int manage_channel_premission;
    public int visit_channel;

    public int getManage_channel() {
        return manage_channel;
    }

    public int getManage_channel_premission() {
        return manage_channel_premission;
    }

    public int getVisit_channel() {
        return visit_channel;
    }
}
