/*
 * Wraps a list of TreeholeChat objects in its chats field.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class TreeholeChatList {
    public List<TreeholeChat> chats;

    public List<TreeholeChat> getChats() {
        return chats;
    }
}
