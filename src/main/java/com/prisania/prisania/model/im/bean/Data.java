/*
 * Plain holder for a payload that can carry a message, group, member, typing flag, user id, user,
 * URL or two OTCTx orders; the getters just return the fields, so a field never set comes back
 * null, or false for is_typing.
 */
package com.prisania.prisania.model.im.bean;

import com.prisania.prisania.model.api.bean.OTCTx;
import com.prisania.prisania.model.api.bean.User;

public class Data {
    public Message message;
    public Group group;
    public Member member;
    public boolean is_typing;
    public String user_id;
    public OTCTx order;
    public OTCTx ccorder;
    public User user;
    public String url;

    public Message getMessage() {
        return message;
    }

    public Group getGroup() {
        return group;
    }

    public Member getMember() {
        return member;
    }

    public String getUser_id() {
        return user_id;
    }

    public User getUser() { return user; }

    /**
     * The getter is named isTyping, not after the field is_typing.
     */
    public boolean isTyping() {
        return is_typing;
    }

    public String getUrl() { return url; }

    public OTCTx getOrder() { return order; }

    public OTCTx getCcorder() { return ccorder; }
}
