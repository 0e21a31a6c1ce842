/*
 * Presenter contract for transfer and in-out history lists; resetUsec returns paging to its
 * starting state.
 */
package com.prisania.prisania.wallet.history;

import com.prisania.prisania.application.BasePresenter;

public interface TransferHistoryContract$Presenter extends BasePresenter<TransferHistoryContract$View> {

    void getTransferHistory(String token, String address);

    void getInOutHistory(String address);

    void resetUsec();

}
