package com.prisania.prisania.exchange.tx;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.ExSellingItem;
import java.util.List;

public interface TransactionContract {

	/*
	 * Receives the buy and sell list results for a coin, each with an isRefresh flag.
	 */



	interface View extends BaseView {
	    void showSellingList(List<ExSellingItem> list, boolean isRefresh);
	    void showBuyingList(List<ExSellingItem> list, boolean isRefresh);
	}

	/*
	 * Loads the buy or sell list for one coin. isRefresh is handed back with the results through
	 * TransactionContract.View.
	 */


	interface Presenter extends BasePresenter<TransactionContract.View> {
	    void getSellingList(String coinType, boolean isRefresh);
	    void getBuyingList(String coinType, boolean isRefresh);
	}

}
