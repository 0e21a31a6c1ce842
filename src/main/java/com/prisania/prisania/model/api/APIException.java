package com.prisania.prisania.model.api;

/**
 * A response envelope whose code is not 0. Carries the server's code and message, so callers can
 * branch on the code and show the message.
 */
public class APIException extends RuntimeException {

    public int code;

    public APIException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
