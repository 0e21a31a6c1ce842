/*
 * Contract for buying from an OTC book: the book id and amount go in, and onBuySuccess receives
 * the resulting OTCTx.
 */
package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.OTCTx;

public interface OTCBuySellContract {

	interface View extends BaseView {
	    void onBuySuccess(OTCTx tx);
	}

	interface Presenter extends BasePresenter<OTCBuySellContract.View> {
	    void postBuyOrder(String bookId, String txAmount);
	}

}
