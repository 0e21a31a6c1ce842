/*
 * Empty event object; only its type carries meaning for receivers.
 */
package com.prisania.prisania.model.event;

public class LoginEvent {
    public LoginEvent() {
    }
}
