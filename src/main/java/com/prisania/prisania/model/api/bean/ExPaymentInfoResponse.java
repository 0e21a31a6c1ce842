/*
 * Groups three payment detail sets in channel, book_channel and order_channel; any may be null,
 * and nothing here picks between them.
 */
package com.prisania.prisania.model.api.bean;

public class ExPaymentInfoResponse {
    public ExPaymentInfo channel;
    public ExPaymentInfo book_channel;
    public ExPaymentInfo order_channel;

    public ExPaymentInfo getChannel() {
        return channel;
    }

    public ExPaymentInfo getBook_channel() {
        return book_channel;
    }

    public ExPaymentInfo getOrder_channel() {
        return order_channel;
    }
}
