/*
 * Event object carrying the Message a user read refers to, stored as passed.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.im.bean.Message;

public class UserReadEvent {
    public Message message;

    public UserReadEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
