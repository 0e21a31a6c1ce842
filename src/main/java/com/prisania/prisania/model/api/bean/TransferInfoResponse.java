/*
 * Holds the detail response for one record; the field that is filled depends on the record's kind.
 */
package com.prisania.prisania.model.api.bean;

public class TransferInfoResponse {

    public TransferRecord transfer; // 转币
    public TransferRecord withdraw; // 提币
    public TransferRecord log; // 入账

    public TransferRecord getLog() {
        return log;
    }

    public TransferRecord getWithdraw() {
        return withdraw;
    }

    public TransferRecord getTransfer() {
        return transfer;
    }

}
