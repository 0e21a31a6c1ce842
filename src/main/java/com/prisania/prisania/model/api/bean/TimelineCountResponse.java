/*
 * Holds a notification count and the timestamp that comes with it, as the response body sketched
 * above shows.
 */
package com.prisania.prisania.model.api.bean;

/**
 * {
 * "notification_count": 63,
 * "notification_timestamp": 1490948513142624
 * }
 */

public class TimelineCountResponse {

    public int notification_count;
    public long notification_timestamp;

    public int getNotification_count() {
        return notification_count;
    }

    public long getNotification_timestamp() {
        return notification_timestamp;
    }
}
