/*
 * Holds one order record in public fields and parcels it between Android components. Money values
 * mix types. amount is a BigDecimal and allow_coins maps String keys to BigDecimal, while
 * refund_amount and pay_amount are plain strings, so code comparing them must convert first. Only
 * coin and amount have setters; everything else is set through the public fields. writeToParcel
 * and the Parcel constructor must keep the same 18 values in the same order, with CREATOR linking
 * the constructor to the platform.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.HashMap;

public class OrderInfo implements Parcelable {

    public String order_no;
    public String partner_order_no;
    public String partner_no;
    public String coin;
    public BigDecimal amount;
    /**
     * Declared as HashMap, which is Serializable, so writeToParcel can hand it straight to
     * writeSerializable; a plain Map type would not compile there.
     */
    public HashMap<String, BigDecimal> allow_coins;
    public String type;
    /**
     * is_refund and refund_amount are strings; nothing in this class parses or checks them.
     */
    public String is_refund;
    public String refund_amount;
    public String description;
    public String status;
    public String user_id;
    public String pay_user_id;
    public String pay_coin;
    /**
     * pay_amount is a String while amount is a BigDecimal; comparing the two needs a conversion,
     * for example new BigDecimal(pay_amount).compareTo(amount).
     */
    public String pay_amount;
    public long update_time;
    public long create_time;
    public long expire_time;

    public OrderInfo() {
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPartner_order_no() {
        return partner_order_no;
    }

    public String getCoin() {
        return coin;
    }

    /**
     * setCoin and setAmount only replace their own field; nothing here changes allow_coins,
     * pay_coin or pay_amount to match.
     */
    public void setCoin(String coin) {
        this.coin = coin;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getIs_refund() {
        return is_refund;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPay_user_id() {
        return pay_user_id;
    }

    public String getPartner_no() {
        return partner_no;
    }

    public HashMap<String, BigDecimal> getAllow_coins() {
        return allow_coins;
    }

    public String getType() {
        return type;
    }

    public String getPay_coin() {
        return pay_coin;
    }


    public String getPay_amount() {
        return pay_amount;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel holds values by position only, so this order must stay identical to the reads in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_no);
        dest.writeString(this.partner_order_no);
        dest.writeString(this.partner_no);
        dest.writeString(this.coin);
        dest.writeSerializable(this.amount);
        // The whole map, keys and BigDecimal values, is serialized as one value; an empty map
        // comes back empty and null comes back null.
        dest.writeSerializable(this.allow_coins);
        dest.writeString(this.type);
        dest.writeString(this.is_refund);
        dest.writeString(this.refund_amount);
        dest.writeString(this.description);
        dest.writeString(this.status);
        dest.writeString(this.user_id);
        dest.writeString(this.pay_user_id);
        dest.writeString(this.pay_coin);
        dest.writeString(this.pay_amount);
        dest.writeLong(this.update_time);
        dest.writeLong(this.create_time);
        dest.writeLong(this.expire_time);
    }

    /**
     * Reads the 18 values in the order writeToParcel wrote them.
     */
    public OrderInfo(Parcel in) {
        this.order_no = in.readString();
        this.partner_order_no = in.readString();
        this.partner_no = in.readString();
        this.coin = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
        // This is an unchecked cast. Generics are erased, so this line checks only the HashMap
        // type, not the String keys or BigDecimal values.
        this.allow_coins = (HashMap<String, BigDecimal>) in.readSerializable();
        this.type = in.readString();
        this.is_refund = in.readString();
        this.refund_amount = in.readString();
        this.description = in.readString();
        this.status = in.readString();
        this.user_id = in.readString();
        this.pay_user_id = in.readString();
        this.pay_coin = in.readString();
        this.pay_amount = in.readString();
        this.update_time = in.readLong();
        this.create_time = in.readLong();
        this.expire_time = in.readLong();
    }

    /**
     * The platform finds this CREATOR to rebuild orders: createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
