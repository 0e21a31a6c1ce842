/*
 * Presenter contract for the Redp history screen, which requests the next list of history.
 */
package com.prisania.prisania.wallet.history;

import com.prisania.prisania.application.BasePresenter;

public interface RedpHistoryContract$Presenter extends BasePresenter<RedpHistoryContract$View> {
    void getRedpHistory();
}
