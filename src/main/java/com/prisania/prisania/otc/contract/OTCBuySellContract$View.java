package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.OTCTx;

/**
 * View callbacks for a buy placed against a market order.
 */
public interface OTCBuySellContract$View extends BaseView {
    void onBuySuccess(OTCTx tx);
}
