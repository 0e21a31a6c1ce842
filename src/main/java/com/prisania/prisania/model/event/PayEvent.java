/*
 * Event object carrying a single integer status set at construction.
 */
package com.prisania.prisania.model.event;

public class PayEvent {
    public int status;

    public PayEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

}
