/*
 * Event object carrying one url string, fixed at construction, with a getter.
 */
package com.prisania.prisania.model.event;

public class WebAutoLoginEvent {
    public String url;

    public WebAutoLoginEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
