/*
 * Contract for the wallet's coin prices and balance. Each presenter request has its own success
 * and error callback on the view.
 */
package com.prisania.prisania.main.wallet;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.CoinPriceResponse;
import com.prisania.prisania.model.api.bean.WalletBalanceResponse;

public interface CoinPriceContract {

	interface View extends BaseView {

	    /**
	     * symbol comes back with the prices, so the view can match them to the coin it asked for.
	     */
	    void onPriceList(String symbol, CoinPriceResponse data);

	    void onPriceError(String error);

	    void showWalletBalance(WalletBalanceResponse walletBalance);

	    void onWalletBalanceError(String errorMsg);
	}

	interface Presenter extends BasePresenter<CoinPriceContract.View> {

	    void getCoinPrice(String symbol);

	    void getWalletBalance();

	}

}
