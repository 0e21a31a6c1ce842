/*
 * Wraps a Contact with a remark name, online status and last online time; getContact returns the
 * user field.
 */
package com.prisania.prisania.model.api.bean;

public class ContactResponse {

    public Contact user;
    public String remark_name;
    public String online_status;
    public long last_online_time;

    public Contact getContact() {
        return user;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public String getOnline_status() {
        return online_status;
    }

    public long getLast_online_time() {
        return last_online_time;
    }
}
