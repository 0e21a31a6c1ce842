/*
 * View side of the currency contract, which receives the fetched list of currency rates to
 * display.
 */
package com.prisania.prisania.wallet.hdwallet.settings;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.CurrencyRate;

import java.util.List;

public interface CurrencyContract$View extends BaseView {

    void showCurrencyRates(List<CurrencyRate> currencyRates);
}
