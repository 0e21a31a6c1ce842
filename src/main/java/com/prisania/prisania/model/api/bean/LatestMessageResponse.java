/*
 * Groups the latest messages per chat target; each MessageResponse holds a type, a target id and
 * its message list.
 */
package com.prisania.prisania.model.api.bean;

import com.prisania.prisania.model.im.bean.Message;

import java.util.List;

public class LatestMessageResponse {

    public List<MessageResponse> latest_messages;

    public List<MessageResponse> getLatest_messages() {
        return latest_messages;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * LatestMessageResponse.
     */
    public class MessageResponse {
        /**
         * 聊天对象类型
         * user,group
         */
        public String type;

        /**
         * 聊天对象ID
         * 姑且把所有ID都用String表示
         */
        public String group_id;

        public List<Message> messages;

        public String getType() {
            return type;
        }

        public String getGroup_id() {
            return group_id;
        }

        public List<Message> getMessages() {
            return messages;
        }
    }
}
