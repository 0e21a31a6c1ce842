/*
 * Event object carrying the Message a treehole read refers to, stored as passed.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.im.bean.Message;

public class TreeholeReadEvent {
    public Message message;

    public TreeholeReadEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
