package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BasePresenter;

/**
 * Presenter for buying against a market order; the view is attached at construction.
 */
public interface OTCBuySellContract$Presenter extends BasePresenter<OTCBuySellContract$View> {
    void postBuyOrder(String bookId, String txAmount);
}
