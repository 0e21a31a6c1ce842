/*
 * Holds one history entry for a hongbao in public fields with getters, and converts itself into a
 * RedpInfo through toRedpInfo. Money values mix types: amount is a String while open_amount and
 * refund_amount are BigDecimal, so toRedpInfo parses amount along the way.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;

public class RedpHistoryRecord {
    public String direction;

    public String hongbao_id;
    public String user_id;
    /**
     * amount is kept as text here and only turned into a BigDecimal inside toRedpInfo.
     */
    public String amount;
    public String coin;
    public int quantity;
    public String remark;
    public String type;
    public int open_num;
    public BigDecimal open_amount;
    public long expire_time;
    public long create_time;
    public long create_time_usec;
    public User user;
    public User to_user;
    public String share_text;
    public int refund_log_id;

    public RedpInfo open;
    public BigDecimal refund_amount;

    public int getRefund_log_id() {
        return refund_log_id;
    }

    public BigDecimal getRefund_amount() {
        return refund_amount;
    }

    public String getShare_text() {
        return share_text;
    }

    public RedpInfo getOpen() {
        return open;
    }

    public String getHongbao_id() {
        return hongbao_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoin() {
        return coin;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }


    public int getOpen_num() {
        return open_num;
    }

    public BigDecimal getOpen_amount() {
        return open_amount;
    }

    public String getDirection() {
        return direction;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getCreate_time_usec() {
        return create_time_usec;
    }

    public User getUser() {
        return user;
    }

    public User getTo_user() {
        return to_user;
    }

    /**
     * Builds a new RedpInfo from thirteen of the fields. direction, share_text, refund_log_id,
     * refund_amount, open and create_time_usec are not carried over. new BigDecimal(amount) throws
     * NullPointerException when amount is null and NumberFormatException for text like "abc". Text
     * like "12.50" becomes 12.50 with its scale kept.
     */
    public RedpInfo toRedpInfo() {
        RedpInfo info = new RedpInfo();
        info.setHongbao_id(hongbao_id);
        info.setAmount(new BigDecimal(amount));
        info.setCoin(coin);
        info.setExpire_time(expire_time);
        info.setCreate_time(create_time);
        info.setOpen_num(open_num);
        info.setOpen_amount(open_amount);
        info.setQuantity(quantity);
        info.setRemark(remark);
        info.setType(type);
        info.setUser_id(user_id);
        info.setUser(user);
        info.setTo_user(to_user);
        return info;
    }
}
