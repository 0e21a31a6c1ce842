package com.prisania.prisania.model.event;

import com.prisania.prisania.model.im.bean.Message;

/**
 * Posted when a one-to-one chat message arrives. A subscriber showing that chat marks it read, so subscribers that
 * run later (lower priority) count it as read.
 */
public class UserMsgEvent {
    public Message message;
    public boolean read;

    public UserMsgEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
