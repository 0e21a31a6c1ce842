/*
 * Groups the chat-list entries of one response into pinned entries, entries with push turned off,
 * and a NormalList split into chats, groups and circles, plus a web-online flag.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class ChatResponse {
    public boolean is_web_online;
    public List<ChatBase> pin_list;
    public NormalList normal_list;

    public boolean isIs_web_online() {
        return is_web_online;
    }

    public NormalList getNormal_list() {
        return normal_list;
    }

    public List<ChatBase> getPin_list() {
        return pin_list;
    }

    public List<ChatBase> getNo_push_list() {
        return no_push_list;
    }

    public List<ChatBase> no_push_list;
    /**
     * A non-static inner class, so each instance belongs to an enclosing ChatResponse.
     */
    public class NormalList
    {
        public List<ChatBase> getChat() {
            return chat;
        }

        public List<ChatBase> getGroup() {
            return group;
        }

        public List<ChatBase> getCircle() {
            return circle;
        }

        public List<ChatBase> chat;
        public List<ChatBase> group;
        public List<ChatBase> circle;

    }




}
