/*
 * Network operations the transfer screen asks for; each one reports back through a matching
 * WalletTransferContract$View callback.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import com.prisania.prisania.application.BasePresenter;

public interface WalletTransferContract$Presenter extends BasePresenter<WalletTransferContract$View> {

    void getGas();

    void getUTXO(String address);

    void getETHNextNonce(String address);

    void pushTx(String coin, String signedMessage);
}
