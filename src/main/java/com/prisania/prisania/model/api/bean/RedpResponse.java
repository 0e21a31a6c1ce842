/*
 * Holds the response for one hongbao open or send. It carries the record's ids, coin, amount and
 * time, the acting user, an IM Message and the full RedpInfo in hongbao. It does not implement
 * Parcelable, so passing it between components means parceling its hongbao and user separately.
 * Only sent has a setter, so callers can mark the direction after the object is built.
 */
package com.prisania.prisania.model.api.bean;

import com.prisania.prisania.model.im.bean.Message;

import java.math.BigDecimal;

public class RedpResponse {

    public String hongbao_id, open_id, user_id, coin, log_id;
    public BigDecimal amount;
    public long create_time;
    public boolean sent; // 是否是发送方，接收方就是false，发送方是true
    public User user;
    public Message message;
    /**
     * The complete record this response refers to, which gives access to quantity, remarks and the
     * nested open data.
     */
    public RedpInfo hongbao;

    public String getOpen_id() {
        return open_id;
    }

    public String getHongbao_id() {
        return hongbao_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public long getCreate_time() {
        return create_time;
    }

    public User getUser() {
        return user;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public String getCoin() {
        return coin;
    }

    public String getLog_id() {
        return log_id;
    }

    public RedpInfo getHongbao() {
        return hongbao;
    }

    public Message getMessage() {
        return message;
    }
}
