/*
 * Event object carrying the Message whose sending failed, exactly as passed at construction.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.im.bean.Message;

public class SentMsgErrorEvent {
    public Message message;

    public SentMsgErrorEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
