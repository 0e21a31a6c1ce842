/*
 * Holds one int flag per basic permission, each read through its own getter, from
 * create_invite_link to send_reply. The class gives the ints no meaning of its own. It has no
 * constructor body or initializers, so every flag is 0 until set. The blank-line grouping of the
 * fields has no effect on behaviour.
 */
package com.prisania.prisania.model.api.bean;

public class PermissionBasic {
    public int create_invite_link;
    public int manage_webhooks;

    public int send_message;
    public int send_tts_message;
    public int manage_message;
    public int send_link;

    public int send_file;
    public int send_image;
    public int view_history_message;
    public int at_everyone;
    public int send_reply;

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

    public int getSend_reply() {
        return send_reply;
    }
}
