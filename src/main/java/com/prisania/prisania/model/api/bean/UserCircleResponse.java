/*
 * Holds one page of circles from a list response, with count beside the list.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class UserCircleResponse {
    public int count;
    public List<Circle> list;

    public List<Circle> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
