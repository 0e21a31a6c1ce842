package com.prisania.prisania.trade;

import com.prisania.prisania.model.api.bean.MarketDepth;
import com.prisania.prisania.model.api.bean.MarketTx;

/**
 * Receives the live pushes of a MarketWebSocket on the main thread.
 */
public interface MarketView {
    void onMarketDepthReceived(MarketDepth depth);

    void onMarketTxReceived(MarketTx tx);
}
