package com.prisania.prisania.model.hdwallet;

/**
 * Answer of the tronscan broadcast: success false comes with a code and a message.
 */
public class TRXResponse {
    public boolean success;
    public String code;
    public String message;
    public String transaction;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTransaction() {
        return transaction;
    }
}
