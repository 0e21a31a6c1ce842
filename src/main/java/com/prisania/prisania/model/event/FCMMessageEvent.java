/*
 * Event object wrapping one Base instance, stored exactly as given at construction time.
 */
package com.prisania.prisania.model.event;

import com.prisania.prisania.model.im.bean.Base;

public class FCMMessageEvent {

    public Base base;

    public FCMMessageEvent(Base base) {
        this.base = base;
    }

    public Base getBase() {
        return base;
    }
}
