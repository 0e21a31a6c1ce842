/*
 * Holds a list of TRXTransfer records with two integer counts, total and rangeTotal, exposed
 * through plain getters.
 */
package com.prisania.prisania.model.hdwallet;

import java.util.List;

/**
 * 波场 转账列表
 */
public class TRXTransferResponse {

    public int total;
    public int rangeTotal;
    public List<TRXTransfer> transfers;

    public int getTotal() {
        return total;
    }

    public int getRangeTotal() {
        return rangeTotal;
    }

    public List<TRXTransfer> getTransfers() {
        return transfers;
    }

}
