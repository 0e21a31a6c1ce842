/*
 * Pairs a count with a list of Circle entries, each set on its own.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class CircleResponse {


    public int count;
    public List<Circle> list;

    public List<Circle> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }


}
