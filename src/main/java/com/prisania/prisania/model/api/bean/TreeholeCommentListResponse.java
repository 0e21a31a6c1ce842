/*
 * One page of comments; list_count is a separate number and nothing here ties it to list.size().
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class TreeholeCommentListResponse {

    public List<TreeholeComment> list;
    public int list_count;

    public List<TreeholeComment> getList() {
        return list;
    }

    public int getList_count() {
        return list_count;
    }

}
