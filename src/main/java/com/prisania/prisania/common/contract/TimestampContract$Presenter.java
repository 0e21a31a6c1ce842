package com.prisania.prisania.common.contract;

import com.prisania.prisania.application.BasePresenter;

/**
 * Sends a timestamp string to the contact service.
 */
public interface TimestampContract$Presenter extends BasePresenter<TimestampContract$View> {
    void update(String timestamp);
}
