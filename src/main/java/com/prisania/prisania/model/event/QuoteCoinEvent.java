/*
 * Event object carrying one quote coin string, fixed when the event is constructed.
 */
package com.prisania.prisania.model.event;

public class QuoteCoinEvent {
    public String quoteCoin;

    public QuoteCoinEvent(String quoteCoin) {
        this.quoteCoin = quoteCoin;
    }

    public String getQuoteCoin() {
        return quoteCoin;
    }
}
