package com.prisania.prisania.trade.coin;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TradeOrder;
import java.util.List;

public interface CoinTradeContract {

	/*
	 * Results of posting and cancelling an order, and the pending and done order lists.
	 */
	interface View extends BaseView {
	    void onPostOrderSuccess(TradeOrder order);
	    void onPostOrderError(String message);
	    void onCancelOrderSuccess();
	    void onCancelOrderError(String message);
	    void showPendingList(List<TradeOrder> orders);
	    void showDoneList(List<TradeOrder> orders);
	}

	/*
	 * Order requests to the trade host; reset restarts the paged history from its first page.
	 */
	interface Presenter extends BasePresenter<CoinTradeContract.View> {
	    void postTradeOrder(String currencyPair, String price, String volume, String type);
	    void cancelTradeOrder(String bookId);
	    void getPendingTradeOrder(String currencyId, boolean reset);
	    void getDoneTradeOrder(String currencyId, boolean reset);
	}

}
