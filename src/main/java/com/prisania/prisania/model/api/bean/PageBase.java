/*
 * Generic page holder: list carries items of type T and count is a separate int field, both read
 * through getters.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class PageBase<T> {

    public List<T> list;
    public int count;

    public PageBase() {
    }

    public List<T> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
