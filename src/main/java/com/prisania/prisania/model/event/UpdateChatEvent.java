/*
 * Event object pairing a chat with an int telling how much of it changed.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.ChatBase;

public class UpdateChatEvent {
    public ChatBase chat;
    public int update;

    /**
     * Values meant for update; the constructor accepts any int and does not check against these
     * three.
     */
    public static final int update_intern_partly=0;
    public static final int update_intern_all=1;
    public static final int update_in_list=2;

    public UpdateChatEvent(ChatBase chat, int update) {
        this.chat = chat;
        this.update = update;
    }

    public int getUpdate() {
        return update;
    }

    public ChatBase getChat() {
        return chat;
    }
}
