/*
 * One page of posts; list_count is stored apart from list and nothing here keeps the two equal.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class TreeholePostResponse {

    public List<TreeholePost> list;
    public int list_count;

    public List<TreeholePost> getList() {
        return list;
    }

    public int getList_count() {
        return list_count;
    }
}
