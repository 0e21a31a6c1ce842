package com.prisania.prisania.otc.contract;

import com.prisania.prisania.application.BasePresenter;

/**
 * Presenter for creating, editing, listing and closing OTC orders.
 */
public interface OTCOrderContract$Presenter extends BasePresenter<OTCOrderContract$View> {
    /**
     * All values go as strings, so parsing and validation are left to the service.
     */
    void createOrder(String bookType, String bookCoin, String bookCurrency,
                     String rate, String limit, String limitMin,
                     String limitMax, String payIds, String payTag, String remark);

    /**
     * The status value is passed as is with the update.
     */
    void updateOTCOrder(String bookID, String rate, String limit, String limitMin,
                        String limitMax, String payIds, String remark, String status);

    void getMyOTCOrders(int page);

    void getOTCOrderDetails(String bookID);

    void getOTCOrders(String bookType, String bookCoin);

    void closeOTCOrder(String bookID);
}
