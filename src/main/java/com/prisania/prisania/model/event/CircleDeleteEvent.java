/*
 * Event object naming a deleted circle by its id string only.
 */
package com.prisania.prisania.model.event;

public class CircleDeleteEvent {
    public String circleId;

    public CircleDeleteEvent(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleId() {
        return circleId;
    }

}
