package com.prisania.prisania.wallet.hdwallet;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.hdwallet.TRXAccount;
import com.prisania.prisania.model.hdwallet.TRXToken;
import com.prisania.prisania.model.hdwallet.TRXTransfer;
import java.util.List;

public interface TronscanContract {

	/*
	 * Callbacks for a TRON account's balances, one page of the TRON token list, and one page of an
	 * address's transfers (reported with the queried address).
	 */
	interface View extends BaseView {
	    void showTRXBalance(TRXAccount account);
	    void showTRCTokenList(List<TRXToken> list);
	    void showTxList(String address, List<TRXTransfer> list);
	    void onTxListError(String address, String message);
	}

	/*
	 * Requests to tronscan: an account's balances, the next page of the token list, and a page of
	 * an address's transfers of TRX or of one token (its token id or contract address).
	 */
	interface Presenter extends BasePresenter<TronscanContract.View> {
	    void getTRXBalance(String address);
	    void getTRCTokenList();
	    void getTxList(String address, String token, int start);
	}

}
