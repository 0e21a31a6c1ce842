/*
 * Wraps selling items in books with an integer list_count, which has no getter and is read as a
 * field.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class ExSellingResponse {
    public List<ExSellingItem> books;
    public int list_count;

    public List<ExSellingItem> getBooks() {
        return books;
    }
}
