/*
 * Holds a currency pair with both a transactions list plus its data_count and a single transaction
 * field, all returned as given.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

/**
 * 市场/最近交易返回数据字段
 */
public class MarketTxResponse {
    public String currency_pair;// XBTC_USDT,
    public List<MarketTx> transactions;
    /**
     * 返回的总记录数
     */
    public int data_count;
    /**
     * Separate from transactions; nothing here fills one from the other.
     */
    public MarketTx transaction;

    public MarketTxResponse() {
    }

    public String getCurrency_pair() {
        return currency_pair;
    }

    public List<MarketTx> getTransactions() {
        return transactions;
    }

    public int getData_count() {
        return data_count;
    }

    public MarketTx getTransaction() {
        return transaction;
    }
}
