/*
 * Event object pairing a user id with whether that user is typing, fixed at construction.
 */
package com.prisania.prisania.model.event;

public class UserTypingEvent {
    public String uid;
    public boolean isTyping;

    public UserTypingEvent(String uid,boolean isTyping){
        this.uid=uid;
        this.isTyping=isTyping;
    }

    public String getUid() {
        return uid;
    }

    public boolean isTyping() {
        return isTyping;
    }
}
