/*
 * Holds one chat entry with its user, chat id and pin and push flags, exposed as public fields and
 * read through getters.
 */
package com.prisania.prisania.model.api.bean;

public class ChatUser {

    public User user;
    public String chat_id;
    public boolean is_pin;
    public boolean is_push;


    public String getChat_id() {
        return chat_id;
    }

    public User getUser() {
        return user;
    }


    public boolean isIs_pin() {
        return is_pin;
    }

    public boolean isIs_push() {
        return is_push;
    }


}
