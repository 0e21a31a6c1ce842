/*
 * Event object naming a deleted treehole chat by its chat id only.
 */
package com.prisania.prisania.model.event;

public class TreeholeDeleteChatEvent {
    public String chatId;

    public TreeholeDeleteChatEvent(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }
}
