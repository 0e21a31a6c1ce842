/*
 * Event object carrying a chat and a cancelPin flag for chat-list updates.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.ChatBase;

public class UpdateChatListEvent {
    public ChatBase chat;
    public boolean cancelPin;

    /**
     * The single-argument form behaves like passing false to the two-argument constructor:
     * cancelPin stays false.
     */
    public UpdateChatListEvent(ChatBase chat) {
        this.chat = chat;
        cancelPin=false;
    }

    public UpdateChatListEvent(ChatBase chat, boolean cancelPin) {
        this.chat = chat;
        this.cancelPin = cancelPin;
    }

    public boolean isCancelPin() {
        return cancelPin;
    }

    public ChatBase getChat() {
        return chat;
    }
}
