/*
 * Holds a page of Timeline entries with a count. The entries may be in list or in data, so callers
 * must read the field the endpoint fills.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class TimelineResponse {

    public int count;
    public List<Timeline> list;
    public List<Timeline> data;

    public List<Timeline> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public List<Timeline> getData() {
        return data;
    }
}
