/*
 * Event object wrapping a list of chats; the list is stored as passed, without copying.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.ChatBase;

import java.util.List;

public class ChatListEvent {
    public List<ChatBase> chats;

    public ChatListEvent(List<ChatBase> chats) {
        this.chats = chats;
    }

    public List<ChatBase> getChats() {
        return chats;
    }
}
