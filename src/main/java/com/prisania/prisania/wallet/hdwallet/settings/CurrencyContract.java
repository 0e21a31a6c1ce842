package com.prisania.prisania.wallet.hdwallet.settings;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.CurrencyRate;
import java.util.List;

public interface CurrencyContract {

	/*
	 * View side of the currency contract, which receives the fetched list of currency rates to
	 * display.
	 */



	interface View extends BaseView {

	    void showCurrencyRates(List<CurrencyRate> currencyRates);
	}

	/*
	 * Presenter side of the currency contract: fetches currency rates for its view.
	 */


	interface Presenter extends BasePresenter<CurrencyContract.View> {


	    void getCurrencyRates();
	}

}
