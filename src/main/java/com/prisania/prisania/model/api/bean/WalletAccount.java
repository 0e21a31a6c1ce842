/*
 * Holds wallet balances with a map of rates keyed by string and a combined amount. BigDecimal
 * keeps the usd and btc values exact rather than rounding them as binary floats. No conversion
 * between currencies happens here.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class WalletAccount {

    public List<Balance> accounts;
    public HashMap<String, BigDecimal> rates;
    public Amount amount;

    public List<Balance> getAccounts() {
        return accounts;
    }

    public HashMap<String, BigDecimal> getRates() {
        return rates;
    }

    public Amount getAmount() {
        return amount;
    }

    /**
     * Non-static inner class, so creating one in Java code needs an enclosing WalletAccount
     * instance.
     */
    public class Amount {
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
