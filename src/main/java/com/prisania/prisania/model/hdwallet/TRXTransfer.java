/*
 * Holds one TRON transfer record as public fields: hash, type, block, creation time, the owner and
 * recipient addresses, contract and token identifiers, the amount as a BigDecimal, contractRet and
 * a confirmed flag. Each getter only returns its field and nothing is computed or checked, so any
 * object field stays null and block, date_created and confirmed stay zero or false until set.
 */
package com.prisania.prisania.model.hdwallet;

import java.math.BigDecimal;

/**
 * 波场 转账
 */
public class TRXTransfer {

    public String hash;
    public String type;
    /** 区块 */
    public long block;
    /** 时间戳 */
    public long date_created;
    /** 收款地址 */
    public String to_address;
    /** 转出地址*/
    public String owner_address;
    public String contract_address;
    public String token_name;
    public String token_id;
    /** 交易金额 */
    public BigDecimal amount;
    public String contractRet;
    public boolean confirmed;

    public String getContractRet() {
        return contractRet;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getToken_id() {
        return token_id;
    }

    public String getToken_name() {
        return token_name;
    }

    public String getContract_address() {
        return contract_address;
    }

    public String getOwner_address() {
        return owner_address;
    }

    public String getTo_address() {
        return to_address;
    }

    public long getBlock() {
        return block;
    }

    public String getType() {
        return type;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getHash() {
        return hash;
    }

    public long getDate_created() {
        return date_created;
    }

}
