/*
 * Wraps a trade-order response, which carries either a list in orders or a single order.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class TradeOrderResponse {

    public List<TradeOrder> orders;
    public TradeOrder order;

    public List<TradeOrder> getOrders() {
        return orders;
    }

    public TradeOrder getOrder() {
        return order;
    }

}
