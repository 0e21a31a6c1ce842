/*
 * Holds a chat id together with both tree-hole users and the related post, each exposed as a
 * public field with a getter.
 */
package com.prisania.prisania.model.api.bean;

public class TreeholeChatResponse {
    public String chat_id;
    public TreeholeUser from_th_user;
    public TreeholeUser to_th_user;
    public TreeholePost post;

    public String getChat_id() {
        return chat_id;
    }

    public TreeholeUser getTo_th_user() {
        return to_th_user;
    }

    public TreeholeUser getFrom_th_user() {
        return from_th_user;
    }

    public TreeholePost getPost() {
        return post;
    }
}
