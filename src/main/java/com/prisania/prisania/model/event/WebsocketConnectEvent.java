/*
 * Event object carrying a single integer status, fixed at construction, with a getter.
 */
package com.prisania.prisania.model.event;

public class WebsocketConnectEvent {
    public int status;

    public WebsocketConnectEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
