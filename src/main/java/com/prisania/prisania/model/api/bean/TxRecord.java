/*
 * One transaction with sender, receiver, amount, fee, hash, confirmation count and creation time;
 * amount and fee are BigDecimal, so decimal values keep exact precision.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;

public class TxRecord {
    public String from;
    public String to;
    public BigDecimal fee;
    public BigDecimal amount;
    public String tx_hash;
    public long confirm_count;
    public long create_time;

    /**
     * The argument order differs from the fields: fee comes after tx_hash, not before amount.
     * Since amount and fee are both BigDecimal, swapping them compiles but stores the wrong
     * values.
     */
    public TxRecord(String from, String to, BigDecimal amount, String tx_hash,BigDecimal fee,
            long confirm_count, long create_time) {
        this.from = from;
        this.to = to;
        this.amount = amount;
        this.tx_hash = tx_hash;
        this.fee = fee;
        this.confirm_count = confirm_count;
        this.create_time = create_time;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getTx_hash() {
        return tx_hash;
    }

    public long getConfirm_count() {
        return confirm_count;
    }

    public long getCreate_time() {
        return create_time;
    }
}
