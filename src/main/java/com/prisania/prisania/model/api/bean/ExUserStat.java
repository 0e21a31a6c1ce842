/*
 * Holds a user's trade statistics, with counts as ints and ratios as BigDecimal, and carries them
 * across Android components as a Parcelable. writeToParcel and the Parcel constructor interleave
 * int and Serializable values in one fixed order, so both must change together. Nothing derives
 * the ratios from the counts; they are stored as given.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ExUserStat implements Parcelable{
    public int book_count;
    public int book_success_count;
    public int order_count;
    public int order_success_count;
    /**
     * Ratios are stored, not derived: nothing checks that book_success_ratio matches
     * book_success_count over book_count, and a ratio stays null when unset while counts default
     * to 0.
     */
    public BigDecimal book_success_ratio;
    public BigDecimal order_success_ratio;
    public int success_count;
    public BigDecimal success_ratio;

    public int getBook_count() {
        return book_count;
    }

    public int getBook_success_count() {
        return book_success_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public int getOrder_success_count() {
        return order_success_count;
    }

    public BigDecimal getBook_success_ratio() {
        return book_success_ratio;
    }

    public BigDecimal getOrder_success_ratio() {
        return order_success_ratio;
    }

    public int getSuccess_count() {
        return success_count;
    }

    public BigDecimal getSuccess_ratio() {
        return success_ratio;
    }

    public ExUserStat(){}

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(book_count);
        dest.writeInt(book_success_count);
        dest.writeInt(order_count);
        dest.writeInt(order_success_count);
        // Ints and Serializables are mixed in the stream, so the reader must take the same type at
        // each position; a write moved without its matching read makes an int read land inside a
        // serialized object.
        dest.writeSerializable(book_success_ratio);
        dest.writeSerializable(order_success_ratio);
        dest.writeInt(success_count);
        dest.writeSerializable(success_ratio);
    }

    public ExUserStat(Parcel in){
        book_count = in.readInt();
        book_success_count = in.readInt();
        order_count = in.readInt();
        order_success_count = in.readInt();
        book_success_ratio = (BigDecimal)in.readSerializable();
        order_success_ratio = (BigDecimal)in.readSerializable();
        success_count = in.readInt();
        success_ratio = (BigDecimal) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExUserStat> CREATOR = new Creator<ExUserStat>() {
        @Override
        public ExUserStat createFromParcel(Parcel in) {
            return new ExUserStat(in);
        }

        @Override
        public ExUserStat[] newArray(int size) {
            return new ExUserStat[size];
        }
    };
}
