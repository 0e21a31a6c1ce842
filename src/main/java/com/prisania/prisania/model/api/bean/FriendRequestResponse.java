/*
 * Wraps FriendRequest entries in data with a separate data_count integer that nothing here checks
 * against the list size.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class FriendRequestResponse {

    public int data_count;
    public List<FriendRequest> data;

    public List<FriendRequest> getData() {
        return data;
    }

    public int getData_count() {
        return data_count;
    }
}
