/*
 * Holds a list of chat Message objects and returns it unchanged.
 */
package com.prisania.prisania.model.api.bean;

import com.prisania.prisania.model.im.bean.Message;

import java.util.List;

public class MessageResponse {
    public List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }
}
