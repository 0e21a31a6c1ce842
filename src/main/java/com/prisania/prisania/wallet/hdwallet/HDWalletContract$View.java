/*
 * Callbacks for a loaded balance, with the queried address, and for a loaded ERC20 coin list.
 */
package com.prisania.prisania.wallet.hdwallet;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Coin;
import com.prisania.prisania.model.api.bean.HDWalletBalance;

import java.util.List;

public interface HDWalletContract$View extends BaseView {
    void showBalance(String address, HDWalletBalance balance);

    void showERC20List(List<Coin> list);
}
