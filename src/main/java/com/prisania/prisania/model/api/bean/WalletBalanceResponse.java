/*
 * Holds hot and cold wallet balances, each wrapping an amount with exact BigDecimal usd and btc
 * values.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;

public class WalletBalanceResponse {

    public WalletBalance getHot() {
        return hot;
    }

    public WalletBalance getCold() {
        return cold;
    }

    public WalletBalance hot;
    public WalletBalance cold;

    /**
     * Both nested classes are non-static, so creating them in Java code needs an enclosing
     * WalletBalanceResponse instance.
     */
    public class WalletBalance {
        public WalletAmount getAmount() {
            return amount;
        }

        public WalletAmount amount;
    }

    public class WalletAmount {
        public BigDecimal getUsd() {
            return usd;
        }

        public BigDecimal getBtc() {
            return btc;
        }

        public BigDecimal usd;
        public BigDecimal btc;
    }
}
