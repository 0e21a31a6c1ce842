package com.prisania.prisania.wallet.hdwallet;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Coin;
import com.prisania.prisania.model.api.bean.HDWalletBalance;
import java.util.List;

public interface HDWalletContract {

	/*
	 * Callbacks for a loaded balance, with the queried coin, and for a loaded ERC20 coin list.
	 */



	interface View extends BaseView {
	    void showBalance(String coin, HDWalletBalance balance);

	    void showERC20List(List<Coin> list);
	}

	/*
	 * Requests for a coin's balance by address, and for the ERC20 coin list.
	 */


	interface Presenter extends BasePresenter<HDWalletContract.View> {
	    void getBalance(String address, String coin);

	    void getERC20List();
	}

}
