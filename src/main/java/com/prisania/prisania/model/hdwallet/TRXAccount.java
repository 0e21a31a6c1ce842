/*
 * Holds a TRON account's balance figures: one BigDecimal balance and three lists of TRXBalance
 * entries. Fields are public and each getter returns its field, so any of them is null until set.
 */
package com.prisania.prisania.model.hdwallet;

import java.math.BigDecimal;
import java.util.List;

/**
 * 波场账户信息
 */
public class TRXAccount {

    /** 余额 */
    public BigDecimal balance;
    public List<TRXBalance> balances;
    /** trc10的token */
    public List<TRXBalance> tokenBalances;
    /** trc20的token */
    public List<TRXBalance> trc20token_balances;

    public List<TRXBalance> getTrc20token_balances() {
        return trc20token_balances;
    }

    public List<TRXBalance> getTokenBalances() {
        return tokenBalances;
    }

    public List<TRXBalance> getBalances() {
        return balances;
    }

    public BigDecimal getBalance() {
        return balance;
    }
}
