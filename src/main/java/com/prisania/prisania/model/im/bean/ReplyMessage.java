/*
 * Message subtype whose getUser returns the User held in its own public field.
 */
package com.prisania.prisania.model.im.bean;

import com.prisania.prisania.model.api.bean.User;

public class ReplyMessage extends Message {

    public User user;

    @Override
    public User getUser() {
        return user;
    }
}
