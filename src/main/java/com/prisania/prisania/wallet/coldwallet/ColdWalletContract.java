package com.prisania.prisania.wallet.coldwallet;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.ColdWalletResponse;

public interface ColdWalletContract {

	/*
	 * Receives the bound cold wallet's balances together with the supported coins.
	 */
	interface View extends BaseView {
	    void showColdWalletBalanceList(ColdWalletResponse response);
	}

	/*
	 * Loads the bound cold wallet's balances.
	 */
	interface Presenter extends BasePresenter<ColdWalletContract.View> {
	    void getColdWalletBalanceList();
	}

}
