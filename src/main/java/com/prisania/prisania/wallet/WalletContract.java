package com.prisania.prisania.wallet;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.WalletAccount;
import java.util.List;

public interface WalletContract {

	/*
	 * Receives the user's wallet accounts and the list of coins that can be charged and withdrawn.
	 */
	interface View extends BaseView {
	    void showWalletAccounts(WalletAccount walletAccount);
	    void onSupportCoin(List<CoinGas> coins);
	}

	/*
	 * Loads the wallet accounts (the argument is sent as ignore_zero) and the supported coins.
	 */
	interface Presenter extends BasePresenter<WalletContract.View> {
	    void getWalletAccounts(String ignoreZero);
	    void getSupportCoin();
	}

}
