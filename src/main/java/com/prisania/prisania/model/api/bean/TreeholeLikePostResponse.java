/*
 * One page of like records; list_count is held separately and nothing here ties it to list.size().
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class TreeholeLikePostResponse {

    public List<TreeholeLikePost> list;
    public int list_count;

    public List<TreeholeLikePost> getList() {
        return list;
    }

    public int getList_count() {
        return list_count;
    }
}
