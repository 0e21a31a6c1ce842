package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;

/**
 * An unspent BTC output of the wallet: the funding transaction, the output index, its amount in
 * BTC and the locking script as hex.
 */
public class UTXOBean {
    public String txid;
    public long vout;
    public BigDecimal amount;
    public String scriptPubKey;

    public String getTxid() {
        return txid;
    }

    public long getVout() {
        return vout;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getScriptPubKey() {
        return scriptPubKey;
    }
}
