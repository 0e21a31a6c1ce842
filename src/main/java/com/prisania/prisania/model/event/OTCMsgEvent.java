package com.prisania.prisania.model.event;

import com.prisania.prisania.model.im.bean.Message;

/**
 * Posted when an OTC order chat message arrives; the chat screen showing that order marks it
 * read.
 */
public class OTCMsgEvent {
    public Message message;
    public boolean read;

    public OTCMsgEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
