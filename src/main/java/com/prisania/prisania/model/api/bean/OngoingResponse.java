/*
 * Response wrapper holding two TransferRecord lists, withdraws and deposits, read through getters;
 * either list stays null unless filled from outside.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class OngoingResponse {
    public OngoingResponse() {
    }

    public List<TransferRecord> withdraws;
    public List<TransferRecord> deposits;

    public List<TransferRecord> getWithdraws() {
        return withdraws;
    }

    public List<TransferRecord> getDeposits() {
        return deposits;
    }
}
