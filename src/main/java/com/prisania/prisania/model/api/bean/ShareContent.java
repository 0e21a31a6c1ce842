/*
 * Holds a URL and text pair used as content to share.
 */
package com.prisania.prisania.model.api.bean;

public class ShareContent {

    public String url;
    public String text;

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
