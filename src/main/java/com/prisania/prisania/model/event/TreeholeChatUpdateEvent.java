/*
 * Event object naming an updated treehole chat by its chat id only.
 */
package com.prisania.prisania.model.event;

public class TreeholeChatUpdateEvent {
    public String chatId;

    public TreeholeChatUpdateEvent(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }


}
