package com.prisania.prisania.common.contract;

import com.prisania.prisania.application.BasePresenter;

/**
 * Asks the server which authentication factors a payment needs.
 */
public interface PayAuthContract$Presenter extends BasePresenter<PayAuthContract$View> {
    void checkPayAuth(String amount, String toAddress);
}
