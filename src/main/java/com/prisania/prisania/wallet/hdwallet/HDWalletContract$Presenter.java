/*
 * Requests for a coin's balance by address, and for the ERC20 coin list.
 */
package com.prisania.prisania.wallet.hdwallet;

import com.prisania.prisania.application.BasePresenter;

public interface HDWalletContract$Presenter extends BasePresenter<HDWalletContract$View> {
    void getBalance(String address, String coin);

    void getERC20List();
}
