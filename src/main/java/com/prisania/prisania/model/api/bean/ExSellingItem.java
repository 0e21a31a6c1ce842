/*
 * Describes one selling item (coin pair, amounts, prices, fees, limits, remarks and status) plus
 * the posting user and that user's stats, and makes it Parcelable so it can pass between Android
 * components. Amounts and prices are BigDecimal and travel as Serializable objects, times as
 * longs, and the nested User and ExUserStat as Parcelables tagged with their class names.
 * writeToParcel and the Parcel constructor must stay in lockstep: each of the 26 fields is written
 * and read at the same position.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ExSellingItem implements Parcelable{
    public String book_id;
    public String user_id;
    public String base_coin;
    public String quote_coin;
    /**
     * BigDecimal keeps decimal amounts exact; these fields stay null unless filled, and a null
     * survives the parcel round trip.
     */
    public BigDecimal volume;
    public BigDecimal price_ratio;
    public BigDecimal price_limit;
    public BigDecimal current_price;
    public BigDecimal last_price;
    /**
     * The times are primitive longs, so an unfilled time is 0 rather than null.
     */
    public long price_update_time;
    public long last_price_time;
    public BigDecimal fee_ratio;
    public BigDecimal fee_amount;
    public BigDecimal volume_success;
    public long create_time;
    public String remark;
    public String trade_remark;
    public String allow_payment_channel;
    public String status;
    public String order_no;
    public String book_type;
    public BigDecimal quote_min;
    public BigDecimal quote_max;
    public String user_group_id;
    /**
     * user and user_stat are nested Parcelables; writeParcelable stores their class name first so
     * readParcelable can find the right CREATOR.
     */
    public User user;
    public ExUserStat user_stat;

    public User getUser() {
        return user;
    }

    public ExUserStat getUser_stat() {
        return user_stat;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBase_coin() {
        return base_coin;
    }

    public String getQuote_coin() {
        return quote_coin;
    }

    public BigDecimal getVolume() {
        return volume;
    }

    public BigDecimal getPrice_ratio() {
        return price_ratio;
    }

    public BigDecimal getPrice_limit() {
        return price_limit;
    }

    public BigDecimal getCurrent_price() {
        return current_price;
    }

    public BigDecimal getLast_price() {
        return last_price;
    }

    public long getPrice_update_time() {
        return price_update_time;
    }

    public long getLast_price_time() {
        return last_price_time;
    }

    public BigDecimal getFee_ratio() {
        return fee_ratio;
    }

    public BigDecimal getFee_amount() {
        return fee_amount;
    }

    public BigDecimal getVolume_success() {
        return volume_success;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getTrade_remark() {
        return trade_remark;
    }

    public String getAllow_payment_channel() {
        return allow_payment_channel;
    }

    public String getStatus() {
        return status;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getBook_type() {
        return book_type;
    }

    public BigDecimal getQuote_min() {
        return quote_min;
    }

    public BigDecimal getQuote_max() {
        return quote_max;
    }

    public String getUser_group_id() {
        return user_group_id;
    }

    public ExSellingItem(){}

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(book_id);
        dest.writeString(user_id);
        dest.writeString(base_coin);
        dest.writeString(quote_coin);
        // Each BigDecimal goes through Java serialization here, and a null one is read back as
        // null.
        dest.writeSerializable(volume);
        dest.writeSerializable(price_ratio);
        dest.writeSerializable(price_limit);
        dest.writeSerializable(current_price);
        dest.writeSerializable(last_price);
        dest.writeLong(price_update_time);
        dest.writeLong(last_price_time);
        dest.writeSerializable(fee_ratio);
        dest.writeSerializable(fee_amount);
        dest.writeSerializable(volume_success);
        dest.writeLong(create_time);
        dest.writeString(remark);
        dest.writeString(trade_remark);
        dest.writeString(allow_payment_channel);
        dest.writeString(status);
        dest.writeString(order_no);
        dest.writeString(book_type);
        dest.writeSerializable(quote_min);
        dest.writeSerializable(quote_max);
        dest.writeString(user_group_id);
        // The flags argument i is passed on unchanged to the nested writes.
        dest.writeParcelable(user,i);
        dest.writeParcelable(user_stat,i);
    }

    public ExSellingItem(Parcel in){
        book_id = in.readString();
        user_id = in.readString();
        base_coin = in.readString();
        quote_coin = in.readString();
        // readSerializable returns a Serializable, so each value is cast back to BigDecimal; if
        // the order drifts from writeToParcel, these reads consume bytes meant for other fields
        // and either fail or yield wrong values.
        volume = (BigDecimal)in.readSerializable();
        price_ratio = (BigDecimal)in.readSerializable();
        price_limit = (BigDecimal)in.readSerializable();
        current_price = (BigDecimal)in.readSerializable();
        last_price = (BigDecimal)in.readSerializable();
        price_update_time = in.readLong();
        last_price_time = in.readLong();
        fee_ratio = (BigDecimal)in.readSerializable();
        fee_amount = (BigDecimal)in.readSerializable();
        volume_success = (BigDecimal)in.readSerializable();
        create_time = in.readLong();
        remark = in.readString();
        trade_remark = in.readString();
        allow_payment_channel = in.readString();
        status = in.readString();
        order_no = in.readString();
        book_type = in.readString();
        quote_min = (BigDecimal)in.readSerializable();
        quote_max = (BigDecimal)in.readSerializable();
        user_group_id = in.readString();
        // Passing User's own class loader lets the Parcel resolve the app class named in the
        // stream; a null loader would fall back to the framework loader, which does not see app
        // classes.
        user = in.readParcelable(User.class.getClassLoader());
        user_stat = in.readParcelable(ExUserStat.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses CREATOR to rebuild instances and arrays of them when reading from a
     * Parcel; newArray returns an array of nulls for it to fill.
     */
    public static final Creator<ExSellingItem> CREATOR = new Creator<ExSellingItem>() {
        @Override
        public ExSellingItem createFromParcel(Parcel in) {
            return new ExSellingItem(in);
        }

        @Override
        public ExSellingItem[] newArray(int size) {
            return new ExSellingItem[size];
        }
    };
}
