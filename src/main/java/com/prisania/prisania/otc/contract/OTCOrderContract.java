/*
 * Contract for OTC order books: creating, updating, closing and loading the user's own orders,
 * order details and the market's orders. The view has one callback per outcome.
 */
package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.OTCOrder;
import java.util.List;

public interface OTCOrderContract {

	interface View extends BaseView {
	    void showMyOrders(List<OTCOrder> orders, int page);
	    void showMarketOrders(List<OTCOrder> orders);
	    void showOrderDetails(OTCOrder order);
	    void onOrderUpdated(OTCOrder order);
	    void onOrderClosed(OTCOrder order);
	    void onOrderCreated(OTCOrder order);
	}

	interface Presenter extends BasePresenter<OTCOrderContract.View> {
	    void createOrder(String bookType, String bookCoin, String bookCurrency,
	                     String rate, String limit, String limitMin,
	                     String limitMax, String payIds, String payTag, String remark);

	    /**
	     * Unlike createOrder, this takes no type, coin, currency or payTag but does take a status,
	     * and bookID picks the order.
	     */
	    void updateOTCOrder(String bookID, String rate, String limit, String limitMin,
	                        String limitMax, String payIds, String remark, String status);

	    void getMyOTCOrders(int page);

	    void getOTCOrderDetails(String bookID);

	    /**
	     * Market orders are filtered by book type and coin, with no page argument, unlike
	     * getMyOTCOrders.
	     */
	    void getOTCOrders(String bookType, String bookCoin);

	    void closeOTCOrder(String bookID);
	}

}
