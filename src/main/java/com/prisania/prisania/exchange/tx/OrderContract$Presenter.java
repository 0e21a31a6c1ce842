/*
 * Operations the order screen's presenter offers: creating an order, loading an order and its
 * payment details, and marking an order paid. Results come back through OrderContract$View.
 */
package com.prisania.prisania.exchange.tx;

import com.prisania.prisania.application.BasePresenter;

public interface OrderContract$Presenter extends BasePresenter<OrderContract$View> {
    void addOrder(String amount,String coin,String price,String type);
    void getOrderInfo(String orderId);
    void getOrderPaymentInfo(String orderId);
    void setOrderPaid(String orderId,String paymentType);
}
