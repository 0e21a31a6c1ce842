package com.prisania.prisania.exchange.tx;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.ExOrderInfo;
import com.prisania.prisania.model.api.bean.ExPaymentInfoResponse;

public interface OrderContract {

	/*
	 * Callbacks the order presenter uses to hand back results, one per presenter operation, with
	 * failures reported through onError.
	 */


	interface View extends BaseView {
	    void onOrderAddSuccess(ExOrderInfo order);
	    void showOrderInfo(ExOrderInfo order);
	    void showOrderPaymentInfo(ExPaymentInfoResponse response);
	    void onOrderPaidSuccess();
	}

	/*
	 * Operations the order screen's presenter offers: creating an order, loading an order and its
	 * payment details, and marking an order paid. Results come back through OrderContract.View.
	 */


	interface Presenter extends BasePresenter<OrderContract.View> {
	    void addOrder(String amount,String coin,String price,String type);
	    void getOrderInfo(String orderId);
	    void getOrderPaymentInfo(String orderId);
	    void setOrderPaid(String orderId,String paymentType);
	}

}
