/*
 * Wrapper holding the single ExOrderInfo returned under the key order.
 */
package com.prisania.prisania.model.api.bean;

public class ExOrderInfoResponse {
    public ExOrderInfo order;

    public ExOrderInfo getOrder() {
        return order;
    }
}
