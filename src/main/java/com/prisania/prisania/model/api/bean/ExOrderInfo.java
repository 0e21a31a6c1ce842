/*
 * An exchange order as received from the server. It holds the booking user object, ids for the
 * order, users, groups and chat, several timestamps as longs, price, volume and amount as
 * BigDecimal, the coin pair, status, fee and payment channel. All fields are public, and only
 * expire_time has a setter, so callers can change the expiry after loading.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;

public class ExOrderInfo {

    /**
     * A full nested User object, alongside book_user_id, which holds only the id.
     */
    public User book_user;
    public String order_id;
    public String user_id;
    public String book_user_id;
    public String book_id;
    /**
     * These timestamps are primitive longs, so a time that is absent from the data reads as 0, not
     * null.
     */
    public long create_time;
    public long pay_time;
    public long confirm_time;
    public long dispute_time;
    public long expire_time;
    /**
     * Price, volume and amount are exact decimals, unlike fee_amount below, which stays a String.
     */
    public BigDecimal price;
    public BigDecimal volume;
    public BigDecimal amount;
    public String base_coin;
    public String quote_coin;
    public String status;
    public String dispute_user_id;
    public String dispute_group_id;
    public String chat_group_id;
    public String book_user_group_id;
    public String user_group_id;
    public String order_no;

    /**
     * The fee coin and fee amount are kept as strings and have no numeric parsing here.
     */
    public String fee_coin;
    public String fee_amount;

    public String channel_id;
    public String payment_channel;


    public User getBook_user() {
        return book_user;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBook_user_id() {
        return book_user_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getPay_time() {
        return pay_time;
    }

    public long getConfirm_time() {
        return confirm_time;
    }

    public long getDispute_time() {
        return dispute_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    /**
     * The only setter in this class.
     */
    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getVolume() {
        return volume;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getBase_coin() {
        return base_coin;
    }

    public String getQuote_coin() {
        return quote_coin;
    }

    public String getStatus() {
        return status;
    }

    public String getDispute_user_id() {
        return dispute_user_id;
    }

    public String getDispute_group_id() {
        return dispute_group_id;
    }

    public String getChat_group_id() {
        return chat_group_id;
    }

    public String getBook_user_group_id() {
        return book_user_group_id;
    }

    public String getUser_group_id() {
        return user_group_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getFee_coin() {
        return fee_coin;
    }

    public String getFee_amount() {
        return fee_amount;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getPayment_channel() {
        return payment_channel;
    }
}
