/*
 * Holds a coin's id, name, symbol and withdraw fee, as listed in CoinGasResponse. It parcels them
 * in that order: three strings, then the fee as a Serializable.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class CoinGas implements Parcelable {

    public String coin_id;
    public String name;
    public String symbol;
    /**
     * Exact decimal amount; writeSerializable and readSerializable carry it, including null.
     */
    public BigDecimal withdraw_fee;

    public String getCoin_id() {
        return coin_id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public BigDecimal getWithdraw_fee() {
        return withdraw_fee;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(coin_id);
        out.writeString(name);
        out.writeString(symbol);
        out.writeSerializable(withdraw_fee);
    }

    public CoinGas() {
    }

    /**
     * Reads back in write order; the BigDecimal cast depends on the fee being the fourth value.
     */
    public CoinGas(Parcel in) {
        coin_id = in.readString();
        name = in.readString();
        symbol = in.readString();
        withdraw_fee = (BigDecimal) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CoinGas> CREATOR = new Creator<CoinGas>() {
        @Override
        public CoinGas createFromParcel(Parcel in) {
            return new CoinGas(in);
        }

        @Override
        public CoinGas[] newArray(int size) {
            return new CoinGas[size];
        }
    };
}
