/*
 * Event object pairing a sent Message with a local Message and an integer type.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.im.bean.Message;

public class SentMsgEvent {


    public Message message;

    /**
     * Kept separately from message so a receiver can match the locally stored copy against the
     * returned one.
     */
    public Message localMessage;
    public int type;

    public SentMsgEvent(int type,Message message, Message localMessage) {
        this.type=type;
        this.message = message;
        this.localMessage = localMessage;
    }

    public int getType() {
        return type;
    }

    public Message getLocalMessage() {
        return localMessage;
    }

    public Message getMessage() {
        return message;
    }
}
