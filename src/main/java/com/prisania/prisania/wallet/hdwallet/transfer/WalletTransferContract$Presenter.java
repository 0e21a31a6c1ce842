/*
 * Operations the transfer screen asks of its presenter: fee prices, BTC UTXOs, the next ETH nonce,
 * the latest TRX block, and pushing transaction data.
 */
package com.prisania.prisania.wallet.hdwallet.transfer;

import com.prisania.prisania.application.BasePresenter;

public interface WalletTransferContract$Presenter extends BasePresenter<WalletTransferContract$View> {

    void getGas();

    void getUTXO(String address);

    void getETHNextNonce(String address);

    void pushTx(String from, String data, boolean trxOrTRC);

    void getTRXLatestBlock();
}
