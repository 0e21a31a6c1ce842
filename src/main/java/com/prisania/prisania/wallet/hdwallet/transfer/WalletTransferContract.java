package com.prisania.prisania.wallet.hdwallet.transfer;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.UTXOBean;
import com.prisania.prisania.model.hdwallet.TRXBlock;
import java.util.List;
import java.util.Map;

public interface WalletTransferContract {

	/*
	 * Callbacks the presenter uses to return results to the transfer screen: nested fee maps, BTC
	 * unspent outputs, the latest TRX block, the next ETH nonce, and whether a push succeeded or
	 * failed.
	 */



	interface View extends BaseView {

	    void showGas(Map<String, Map<String, String>> data);

	    void onUTXOList(List<UTXOBean> dataBeans);

	    void showTRXLatestBlock(TRXBlock block);

	    void onETHNextNonce(String data);

	    void onPushTxSuccess(String data);

	    void onPushTxError(String data);
	}

	/*
	 * Operations the transfer screen asks of its presenter: fee prices, BTC UTXOs, the next ETH nonce,
	 * the latest TRX block, and pushing transaction data.
	 */


	interface Presenter extends BasePresenter<WalletTransferContract.View> {

	    void getGas();

	    void getUTXO(String address);

	    void getETHNextNonce(String address);

	    void pushTx(String coin, String tx, boolean isTrx);

	    void getTRXLatestBlock();
	}

}
