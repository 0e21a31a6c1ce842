package com.prisania.prisania.model.hdwallet;

import java.math.BigDecimal;

/**
 * One balance of a TRON account (tronscan account JSON). TRX itself ("_") and TRC10 tokens are
 * keyed by name, TRC20 tokens by contract_address. balance is in the token's smallest unit.
 */
public class TRXBalance {
    public String name;
    public String contract_address;
    public BigDecimal balance;
    /** price of one token in TRX */
    public BigDecimal priceInTrx;

    public String getName() {
        return name;
    }

    public String getContract_address() {
        return contract_address;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getPriceInTrx() {
        return priceInTrx;
    }
}
