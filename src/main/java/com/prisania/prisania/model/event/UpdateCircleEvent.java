/*
 * Event object pairing a circle with an int telling how much of it changed.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.api.bean.Circle;

public class UpdateCircleEvent {
    public Circle circle;
    public int update;

    /**
     * Values meant for update; the constructor accepts any int and does not check against these
     * three.
     */
    public static final int update_intern_partly=0;
    public static final int update_intern_all=1;
    public static final int update_in_list=2;

    public UpdateCircleEvent(Circle circle, int update) {
        this.circle = circle;
        this.update = update;
    }

    public int getUpdate() {
        return update;
    }

    public Circle getCircle() {
        return circle;
    }
}
