/*
 * Response wrapper that may carry a list of OTCTx orders, a single order and a separate ccorder;
 * this class sets none of them.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class OTCTxResponse {
    public OTCTxResponse() {
    }

    public List<OTCTx> orders;
    public OTCTx order;
    public OTCTx ccorder;

    public OTCTx getOrder() {
        return order;
    }

    public List<OTCTx> getOrders() {
        return orders;
    }

    public OTCTx getCcorder() {
        return ccorder;
    }
}
