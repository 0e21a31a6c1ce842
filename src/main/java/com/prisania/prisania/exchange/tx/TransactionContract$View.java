/*
 * Receives the buy and sell list results for a coin, each with an isRefresh flag.
 */
package com.prisania.prisania.exchange.tx;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.ExSellingItem;

import java.util.List;

public interface TransactionContract$View extends BaseView {
    void showSellingList(List<ExSellingItem> list, boolean isRefresh);
    void showBuyingList(List<ExSellingItem> list, boolean isRefresh);
}
