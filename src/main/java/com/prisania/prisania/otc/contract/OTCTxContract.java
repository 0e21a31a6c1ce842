package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.OTCTx;
import java.util.List;

public interface OTCTxContract {

	/**
	 * View callbacks for OTC transaction lists and the buyer and seller actions on one transaction.
	 * onError code 0 is a list failure; 1 to 4 are the cancel, paid, received and dispute actions.
	 */
	interface View extends BaseView {
	    /**
	     * beforeOrderId is the cursor the list was requested with, null for a first page.
	     */
	    void showTxList(List<OTCTx> list, String beforeOrderId);
	    void onCanceled();
	    void onConfirmedPaid();
	    void onConfirmedReceived();
	    void onDisputed();
	}

	/**
	 * Presenter for the user's own transactions (paged by order id), the transactions of one order
	 * book, and the actions on a transaction.
	 */
	interface Presenter extends BasePresenter<OTCTxContract.View> {
	    void getMyTxList(String status, String isDispute, String beforeOrderId);
	    void getOrderTxList(String bookId);
	    void cancelTx(String ccorderId);
	    void confirmPayMoney(String ccorderId);
	    void confirmReceiveMoney(String orderId);
	    void disputeTx(String orderId);
	}

}
