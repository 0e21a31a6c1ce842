/*
 * A coin's USD ratio that can be passed as a Parcelable. The string is written first and the
 * BigDecimal second, and the Parcel constructor reads them back in that same order.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class CurrencyRate implements Parcelable {

    public String coin;
    public BigDecimal usd_ratio;

    public String getCoin() {
        return coin;
    }


    public BigDecimal getUsd_ratio() {
        return usd_ratio;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coin);
        // BigDecimal is Serializable, so it goes through writeSerializable. The constructor casts
        // readSerializable back, and a null ratio round-trips as null.
        dest.writeSerializable(this.usd_ratio);
    }

    public CurrencyRate() {
    }

    public CurrencyRate(Parcel in) {
        this.coin = in.readString();
        this.usd_ratio = (BigDecimal)in.readSerializable();
    }

    public static final Parcelable.Creator<CurrencyRate> CREATOR = new Parcelable.Creator<CurrencyRate>() {
        @Override
        public CurrencyRate createFromParcel(Parcel source) {
            return new CurrencyRate(source);
        }

        @Override
        public CurrencyRate[] newArray(int size) {
            return new CurrencyRate[size];
        }
    };
}
