package com.prisania.prisania.common.contract;

/**
 * Only success is reported.
 */
public interface TimestampContract$View {
    void onTimestampUpdateSuccess();
}
