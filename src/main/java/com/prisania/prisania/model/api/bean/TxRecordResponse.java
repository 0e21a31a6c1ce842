/*
 * Wraps the list of transaction records held under transactions.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class TxRecordResponse {

    public List<TxRecord> transactions;

    public List<TxRecord> getTransactions() {
        return transactions;
    }
}
