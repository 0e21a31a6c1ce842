/*
 * Holds one candy record: its ids, title, coin, two amounts, total and sent counts, condition,
 * creation time, stop and open flags, and group id. Implementing Parcelable lets it pass between
 * Android components. writeToParcel and the Parcel constructor keep one fixed field order, and
 * CREATOR relies on that order to rebuild the object.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class Candy implements Parcelable {

    public String id;
    public String candy_id;
    public String title;
    public String coin;
    /**
     * Both amounts are BigDecimal, so they keep exact decimal values instead of binary floating
     * point.
     */
    public BigDecimal pre_amount;
    public BigDecimal amount;
    /**
     * count and send_count are primitives, so each is 0 until it is assigned.
     */
    public int count;
    public int send_count;
    public String cond;
    public long create_time;
    public String is_stop;
    public String is_open;
    public String group_id;


    public String getId() {
        return id;
    }

    public String getCandy_id() {
        return candy_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoin() {
        return coin;
    }

    public BigDecimal getPre_amount() {
        return pre_amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public int getSend_count() {
        return send_count;
    }

    public String getCond() {
        return cond;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getIs_stop() {
        return is_stop;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getGroup_id() {
        return group_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.candy_id);
        dest.writeString(this.title);
        dest.writeString(this.coin);
        // Parcel has no BigDecimal method, so both amounts use Java serialization, and a null
        // amount reads back as null.
        dest.writeSerializable(this.pre_amount);
        dest.writeSerializable(this.amount);
        // The int and long values are written at fixed positions between the strings, so a read of
        // the wrong type or in the wrong order shifts every later field.
        dest.writeInt(this.count);
        dest.writeInt(this.send_count);
        dest.writeString(this.cond);
        dest.writeLong(this.create_time);
        dest.writeString(this.is_stop);
        dest.writeString(this.is_open);
        dest.writeString(this.group_id);
    }

    public Candy() {
    }

    /**
     * Mirrors writeToParcel step for step: 4 strings, 2 serializables, 2 ints, a string, a long,
     * then 3 strings. Any change must be made in both methods at the same position.
     */
    public Candy(Parcel in) {
        this.id = in.readString();
        this.candy_id = in.readString();
        this.title = in.readString();
        this.coin = in.readString();
        this.pre_amount = (BigDecimal) in.readSerializable();
        this.amount = (BigDecimal) in.readSerializable();
        this.count = in.readInt();
        this.send_count = in.readInt();
        this.cond = in.readString();
        this.create_time = in.readLong();
        this.is_stop = in.readString();
        this.is_open = in.readString();
        this.group_id = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a Candy from a
     * Parcel.
     */
    public static final Parcelable.Creator<Candy> CREATOR = new Parcelable
            .Creator<Candy>() {
        @Override
        public Candy createFromParcel(Parcel source) {
            return new Candy(source);
        }

        // Returns an array of nulls of the requested size, which the Parcel code then fills.
        @Override
        public Candy[] newArray(int size) {
            return new Candy[size];
        }
    };
}
