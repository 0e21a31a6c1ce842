/*
 * Event object carrying the deleted ChatBase itself, not just an identifier for it.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.ChatBase;

public class ChatDeleteEvent {
    public ChatBase chat;

    public ChatDeleteEvent(ChatBase chat) {
        this.chat = chat;
    }

    public ChatBase getChat() {
        return chat;
    }
}
