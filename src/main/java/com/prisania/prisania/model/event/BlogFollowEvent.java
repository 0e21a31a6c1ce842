/*
 * Event object carrying a blog id and its follow state; the post is optional.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.BlogPost;

public class BlogFollowEvent {
    public String blogId;
    public boolean followed;
    /**
     * Null unless setBlogPost is called after construction; receivers must check before use.
     */
    public BlogPost blogPost;

    public BlogFollowEvent(String blogId, boolean followed) {
        this.blogId = blogId;
        this.followed = followed;
    }

    public void setBlogPost(BlogPost blogPost) {
        this.blogPost = blogPost;
    }

    public BlogPost getBlogPost() {
        return blogPost;
    }

    public boolean isFollowed() {
        return followed;
    }

    public String getBlogId() {
        return blogId;
    }
}
