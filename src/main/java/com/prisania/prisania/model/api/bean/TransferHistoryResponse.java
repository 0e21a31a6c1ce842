/*
 * Wraps a transfer-history response that holds transfer records and in/out log records in separate
 * lists.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class TransferHistoryResponse {

    public List<TransferRecord> transfers;
    public List<InOutRecord> logs;

    public List<TransferRecord> getTransfers() {
        return transfers;
    }

    public List<InOutRecord> getLogs() {
        return logs;
    }


}
