/*
 * One page of notifications; the total is named count here, not list_count as in the other list
 * responses.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class TreeholeNotifyResponse {

    public List<TreeholeNotify> list;
    public int count;

    public List<TreeholeNotify> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
