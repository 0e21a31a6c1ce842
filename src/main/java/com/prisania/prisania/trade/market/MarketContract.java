package com.prisania.prisania.trade.market;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.CurrencyPair;
import com.prisania.prisania.model.api.bean.MarketDepth;
import com.prisania.prisania.model.api.bean.MarketKLine;
import com.prisania.prisania.model.api.bean.MarketTx;
import java.util.List;

public interface MarketContract {

	/*
	 * Receives the currency pairs, candles, order-book depth and latest trades of the market host.
	 */
	interface View extends BaseView {
	    void showMarketCurrency(List<CurrencyPair> currencyPairs);
	    void showKline(List<MarketKLine> klines);
	    void showMarketDepth(MarketDepth depth);
	    void showMarketTx(List<MarketTx> txes);
	}

	/*
	 * Market requests; a pair is named "buy/sell", e.g. "ccc/eth".
	 */
	interface Presenter extends BasePresenter<MarketContract.View> {
	    void getMarketCurrency(String quoteCoin, String currencyId);
	    void getMarketKLine(String currencyPair, int period, int limit);
	    void getMarketDepth(String currencyPair);
	    void getMarketTransactions(String currencyPair);
	}

}
