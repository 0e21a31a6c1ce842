/*
 * Callbacks the order presenter uses to hand back results, one per presenter operation, with
 * failures reported through onError.
 */
package com.prisania.prisania.exchange.tx;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.ExOrderInfo;
import com.prisania.prisania.model.api.bean.ExPaymentInfoResponse;

public interface OrderContract$View extends BaseView {
    void onOrderAddSuccess(ExOrderInfo order);
    void showOrderInfo(ExOrderInfo order);
    void showOrderPaymentInfo(ExPaymentInfoResponse response);
    void onOrderPaidSuccess();
}
