/*
 * Plain record of one executed market trade; every field is public and read through a matching
 * getter with no conversion or validation.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;

/**
 * 市场/最近交易信息
 */
public class MarketTx {

    /**
     * 交易ID(hash)
     */
    public String transaction_id;

    /**
     * 主币
     */
    public String base_currency;

    /**
     * 基础币
     */
    public String quote_currency;
    /**
     * 成交底数
     */
    public BigDecimal amount;

    /**
     * 成交单价
     */
    public BigDecimal price;

    /**
     * 成交量
     */
    public BigDecimal volume;

    /**
     * 买单退还手续费
     */
    public BigDecimal buy_fee;

    /**
     * 卖单收取手续费
     */
    public BigDecimal sell_fee;

    /**
     * 交易时间戳，单位：秒
     */
    public long create_time;

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getBase_currency() {
        return base_currency;
    }

    public String getQuote_currency() {
        return quote_currency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * price, volume and amount are returned as given; no relation between them is computed here.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getVolume() {
        return volume;
    }

    public BigDecimal getBuy_fee() {
        return buy_fee;
    }

    public BigDecimal getSell_fee() {
        return sell_fee;
    }

    /**
     * The value is in seconds, so comparisons with java.util.Date or System.currentTimeMillis need
     * it multiplied by 1000; for example, 1000 seconds becomes 1000000 milliseconds.
     */
    public long getCreate_time() {
        return create_time;
    }
}
