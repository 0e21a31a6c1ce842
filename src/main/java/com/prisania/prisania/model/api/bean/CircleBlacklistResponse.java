/*
 * Pairs a count with a list of CircleBlacklist entries; this class does not keep count equal to
 * the list size.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class CircleBlacklistResponse {


    public int count;
    public List<CircleBlacklist> list;

    public List<CircleBlacklist> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
