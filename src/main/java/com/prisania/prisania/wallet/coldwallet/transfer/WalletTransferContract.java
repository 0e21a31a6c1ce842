package com.prisania.prisania.wallet.coldwallet.transfer;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.UTXOBean;
import java.util.List;
import java.util.Map;

public interface WalletTransferContract {

	/*
	 * Callbacks the presenter delivers on the main thread: fee table, UTXO list, next ETH nonce, and
	 * the broadcast result or broadcast error.
	 */



	interface View extends BaseView {
	    void onUTXOList(List<UTXOBean> utxos);

	    void onPushTxSuccess(String data);

	    void onPushTxError(String message);

	    void showGas(Map<String, Map<String, String>> gasMap);

	    void onETHNextNonce(String nonce);
	}

	/*
	 * Network operations the transfer screen asks for; each one reports back through a matching
	 * WalletTransferContract.View callback.
	 */


	interface Presenter extends BasePresenter<WalletTransferContract.View> {

	    void getGas();

	    void getUTXO(String address);

	    void getETHNextNonce(String address);

	    void pushTx(String coin, String signedMessage);
	}

}
