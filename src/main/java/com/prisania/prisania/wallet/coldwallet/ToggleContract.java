package com.prisania.prisania.wallet.coldwallet;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;

public interface ToggleContract {

	/*
	 * Reports which coin was switched on or off in the cold wallet.
	 */
	interface View extends BaseView {
	    void onEnableSuccess(String coin);
	    void onDisableSuccess(String coin);
	}

	/*
	 * Switches a coin (by symbol) on or off in the cold wallet.
	 */
	interface Presenter extends BasePresenter<ToggleContract.View> {
	    void enableCoin(String coin);
	    void disableCoin(String coin);
	}

}
