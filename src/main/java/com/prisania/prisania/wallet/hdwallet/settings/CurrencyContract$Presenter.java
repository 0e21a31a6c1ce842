/*
 * Presenter side of the currency contract: fetches currency rates for its view.
 */
package com.prisania.prisania.wallet.hdwallet.settings;

import com.prisania.prisania.application.BasePresenter;

public interface CurrencyContract$Presenter extends BasePresenter<CurrencyContract$View> {


    void getCurrencyRates();
}
