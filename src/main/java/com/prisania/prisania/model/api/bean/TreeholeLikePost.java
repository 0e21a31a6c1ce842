/*
 * A like record pairing the liked TreeholePost with the like's id, item type and creation time;
 * unlike TreeholePost it is not Parcelable.
 */
package com.prisania.prisania.model.api.bean;

public class TreeholeLikePost {

    public String like_id;
    public String item_type;
    public long create_time;
    public TreeholePost post;

    public String getLike_id() {
        return like_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public TreeholePost getPost() {
        return post;
    }
}
