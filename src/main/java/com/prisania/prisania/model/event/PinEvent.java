/*
 * Event object pairing a chat with a pinned flag; both are fixed at construction and exposed
 * through getters.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.ChatBase;

public class PinEvent {
    public ChatBase chat;
    public boolean pinned;

    public PinEvent(ChatBase chat, boolean pinned) {
        this.chat = chat;
        this.pinned = pinned;
    }

    public ChatBase getChat() {
        return chat;
    }

    public boolean isPinned() {
        return pinned;
    }
}
