/*
 * Pairs a count with a list of CircleMember entries, each set on its own.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class CircleMemberPage {


    public int count;
    public List<CircleMember> list;

    public List<CircleMember> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }


}
