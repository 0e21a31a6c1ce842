package com.prisania.prisania.model.im.bean;

/**
 * A WebSocket (or push) frame: {"code": 0, "type": "user_message", "data": {...}}. type names the
 * event and decides which field of data is filled.
 */
public class Base {
    public int code;
    public String type;
    public Data data;

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public Data getData() {
        return data;
    }
}
