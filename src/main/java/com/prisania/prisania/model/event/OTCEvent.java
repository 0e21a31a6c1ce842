/*
 * Event object pairing an event string with an OTCTx, plus a processed flag.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.OTCTx;

public class OTCEvent {
    public String event;
    public OTCTx tx;
    /**
     * Starts false and is the only field with a setter, so a receiver can mark the event handled.
     */
    public boolean processed=false;

    public OTCEvent(String event, OTCTx tx) {
        this.event = event;
        this.tx = tx;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public String getEvent() {
        return event;
    }

    public OTCTx getTx() {
        return tx;
    }
}
