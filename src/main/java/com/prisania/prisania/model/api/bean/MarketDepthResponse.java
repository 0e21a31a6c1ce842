/*
 * Wraps one MarketDepth and returns it unchanged through getDepth.
 */
package com.prisania.prisania.model.api.bean;

public class MarketDepthResponse {
    public MarketDepth depth;

    public MarketDepth getDepth() {
        return depth;
    }
}
