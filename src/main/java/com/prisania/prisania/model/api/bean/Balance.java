/*
 * Holds one coin's balance in its own unit and in usd, cny and btc terms, along with a display
 * name and an icon URL. Implementing Parcelable lets it be passed between Android components.
 * writeToParcel and the Parcel constructor share one fixed field order, and CREATOR uses that
 * order to rebuild instances.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class Balance implements Parcelable {
    public String coin;
    public String name;
    public BigDecimal balance;
    public BigDecimal balance_usd;
    public BigDecimal balance_cny;
    public BigDecimal balance_btc;
    public String icon_url;

    public String getCoin() {
        return coin;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getBalance_usd() {
        return balance_usd;
    }

    public BigDecimal getBalance_cny() {
        return balance_cny;
    }

    public BigDecimal getBalance_btc() {
        return balance_btc;
    }

    public String getIcon_url() {
        return icon_url;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coin);
        dest.writeString(this.name);
        // Parcel has no BigDecimal method, so each amount goes through Java serialization, and a
        // null amount reads back as null.
        dest.writeSerializable(this.balance);
        dest.writeSerializable(this.balance_usd);
        dest.writeSerializable(this.balance_cny);
        dest.writeSerializable(this.balance_btc);
        dest.writeString(this.icon_url);
    }

    public Balance() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them: two strings, four serializables,
     * then one string. A field added to one method must be added at the same position in the
     * other.
     */
    public Balance(Parcel in) {
        this.coin = in.readString();
        this.name = in.readString();
        this.balance = (BigDecimal) in.readSerializable();
        this.balance_usd = (BigDecimal) in.readSerializable();
        this.balance_cny = (BigDecimal) in.readSerializable();
        this.balance_btc = (BigDecimal) in.readSerializable();
        this.icon_url = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel the class.
     */
    public static final Parcelable.Creator<Balance> CREATOR = new Parcelable
            .Creator<Balance>() {
        @Override
        public Balance createFromParcel(Parcel source) {
            return new Balance(source);
        }

        @Override
        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };
}
