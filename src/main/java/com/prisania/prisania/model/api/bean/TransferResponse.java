/*
 * Pairs a transfer's info with the chat message sent for it, exposed through public fields and
 * getters.
 */
package com.prisania.prisania.model.api.bean;

import com.prisania.prisania.model.im.bean.Message;

public class TransferResponse {
    public TransferInfo transfer;
    public Message message;

    public TransferInfo getTransfer() {
        return transfer;
    }

    public Message getMessage() {
        return message;
    }

}
