/*
 * Loads the buy or sell list for one coin. isRefresh is handed back with the results through
 * TransactionContract$View.
 */
package com.prisania.prisania.exchange.tx;

import com.prisania.prisania.application.BasePresenter;

public interface TransactionContract$Presenter extends BasePresenter<TransactionContract$View> {
    void getSellingList(String coinType, boolean isRefresh);
    void getBuyingList(String coinType, boolean isRefresh);
}
