package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.OTCOrder;

import java.util.List;

/**
 * View callbacks for order lists, details and changes.
 */
public interface OTCOrderContract$View extends BaseView {
    /**
     * The page number is passed back so the view knows whether to replace or append.
     */
    void showMyOrders(List<OTCOrder> orders, int page);
    void showMarketOrders(List<OTCOrder> orders);
    void showOrderDetails(OTCOrder order);
    void onOrderUpdated(OTCOrder order);
    void onOrderClosed(OTCOrder order);
    void onOrderCreated(OTCOrder order);
}
