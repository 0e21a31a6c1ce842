/*
 * Plain holder of profile fields with no accessors; expire_time is a long, while is_token_expire
 * is kept as a String.
 */
package com.prisania.prisania.model.api.bean;

public class FacebookUser {

    public String facebook_id;
    public String name;
    public String birthday;
    public String location;
    public String gender;
    public long expire_time;
    public String is_token_expire;
}
