/*
 * Wraps FacebookFriend entries in data with an integer data_count that nothing here checks against
 * the list size.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class FacebookFriendsResponse {

    public int data_count;

    public List<FacebookFriend> data;

    public List<FacebookFriend> getData() {
        return data;
    }

    public int getData_count() {
        return data_count;
    }
}
