package com.prisania.prisania.model.api.bean;

/**
 * The REST response envelope: {"code": 0, "message": "...", "data": ...}. Code 0 means success;
 * any other code comes with a message for the user and usually no data.
 */
public class Base<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
