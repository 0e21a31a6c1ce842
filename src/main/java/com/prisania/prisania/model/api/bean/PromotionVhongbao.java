/*
 * Holds one vhongbao record in public fields with getters: owner id and User, coin, three
 * BigDecimal amounts, a got_count and several long times. It has no setters or logic, so nothing
 * ties amount_got to amount_threshold or to withdraw_amount. Any such comparison is left to
 * callers.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;

public class PromotionVhongbao {
    public String vhongbao;
    public String user_id;
    public long archive_time;
    public String coin;
    /**
     * Compare these BigDecimal values with compareTo, because equals also checks scale: 1.0 and
     * 1.00 differ under equals but compareTo returns 0.
     */
    public BigDecimal amount_threshold;
    public BigDecimal amount_got;
    public int got_count;
    public long create_time;
    public long expire_time;
    public long goal_time;
    public long withdraw_time;
    public BigDecimal withdraw_amount;
    public User user;


    public String getVhongbao() {
        return vhongbao;
    }

    public String getUser_id() {
        return user_id;
    }

    public long getArchive_time() {
        return archive_time;
    }

    public String getCoin() {
        return coin;
    }

    public BigDecimal getAmount_threshold() {
        return amount_threshold;
    }

    public BigDecimal getAmount_got() {
        return amount_got;
    }

    public int getGot_count() {
        return got_count;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public long getGoal_time() {
        return goal_time;
    }

    public long getWithdraw_time() {
        return withdraw_time;
    }

    public BigDecimal getWithdraw_amount() {
        return withdraw_amount;
    }

    public User getUser() {
        return user;
    }
}
