/*
 * Event object naming an updated circle by id only; receivers must reload its data.
 */
package com.prisania.prisania.model.event;

public class CircleUpdateEvent {
    public String circleId;

    public CircleUpdateEvent(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleId() {
        return circleId;
    }


}
