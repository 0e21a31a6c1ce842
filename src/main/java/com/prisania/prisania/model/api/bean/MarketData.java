/*
 * Adds a typed data payload of type T to the fields inherited from MarketBase.
 */
package com.prisania.prisania.model.api.bean;

public class MarketData<T> extends MarketBase {
    public T data;

    public T getData() {
        return data;
    }
}
