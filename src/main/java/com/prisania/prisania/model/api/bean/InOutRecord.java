/*
 * Represents one entry in an account's in/out history, with optional linked transfer, hongbao,
 * payment or withdraw details. toTransferRecord builds a TransferRecord from the entry's own
 * top-level fields for code that works with transfer records.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;

public class InOutRecord {
    public String log_id;
    public String user_id;
    public String coin;
    public BigDecimal amount;
    public BigDecimal balance;
    public String tag;
    public String remark;
    public long create_time;
    public long create_time_usec;
    public TransferRecord transfer;
    public RedpInfo hongbao;
    public PayOrderResponse payment;
    public String from_address;
    public String tx_hash;
    public int confirm_count; // 订单确认数
    public TransferRecord withdraw; // 提币记录

    public String getLog_id() {
        return log_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCoin() {
        return coin;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public String getTag() {
        return tag;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreate_time_usec() {
        return create_time_usec;
    }

    public TransferRecord getTransfer() {
        return transfer;
    }

    public RedpInfo getHongbao() {
        return hongbao;
    }

    public PayOrderResponse getPayment() {
        return payment;
    }

    public String getFrom_address() {
        return from_address;
    }

    public String getTx_hash() {
        return tx_hash;
    }

    public int getConfirm_count() {
        return confirm_count;
    }

    public TransferRecord getWithdraw() {
        return withdraw;
    }

    /**
     * Copies only amount, coin, confirm_count, the two timestamps, remark, from_address and
     * tx_hash. log_id, user_id, balance, tag and the nested transfer, hongbao, payment and
     * withdraw objects are not carried over.
     */
    public TransferRecord toTransferRecord() {
        TransferRecord record = new TransferRecord();
        record.setAmount(amount);
        record.setCoin(coin);
        // confirm_count is an int here but a String on TransferRecord, so 6 becomes "6"; an unset
        // count yields "0", not null.
        record.setConfirm_count(String.valueOf(confirm_count));
        record.setCreate_time(create_time);
        record.setCreate_time_usec(create_time_usec);
        record.setRemark(remark);
        record.setFrom_address(from_address);
        record.setTx_hash(tx_hash);
        return record;
    }
}
