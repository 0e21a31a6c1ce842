package com.prisania.prisania.main.wallet;

import com.prisania.prisania.application.BasePresenter;

public interface CoinPriceContract$Presenter extends BasePresenter<CoinPriceContract$View> {

    /**
     * Requests price data for the given coin symbol.
     */
    void getCoinPrice(String symbol);

    void getWalletBalance();

}
