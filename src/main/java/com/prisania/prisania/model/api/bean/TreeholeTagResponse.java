/*
 * The full list of tags and the hot ones, each entry possibly carrying its own children.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class TreeholeTagResponse {

    public List<TreeholeTag> all;
    public List<TreeholeTag> hot;

    public List<TreeholeTag> getAll() {
        return all;
    }

    public List<TreeholeTag> getHot() {
        return hot;
    }
}
