package com.prisania.prisania.model.api.bean;

/**
 * The answer handed to a web page's JS bridge call, serialized with Gson:
 * {"status": "success|failure|cancel", "msg": "...", "data": ...}.
 */
public class JsBase<T> {
    public String status;
    public String msg;
    public T data;

    public JsBase(String status, String msg, T data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }
}
