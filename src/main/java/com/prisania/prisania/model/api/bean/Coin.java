/*
 * Describes a coin the API lists, including its ERC-20 details and withdraw fee, and carries it
 * through a Parcel. The ten fields are written and read in one fixed order. Each field type uses
 * its own Parcel call, so nullable and decimal values survive the round trip.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class Coin implements Parcelable {

    public String coin_id;
    public String name;
    public String symbol;
    /**
     * Boxed Integer, so it can be null; writeValue and readValue keep that null across the Parcel.
     */
    public Integer erc20_decimals;
    public String erc20_contract_hash;
    /**
     * BigDecimal keeps the fee exact; it goes through the Parcel as a Serializable.
     */
    public BigDecimal withdraw_fee;
    public String icon_url;
    public boolean zero;
    public boolean isEnabled;
    public boolean is_erc20;

    public String getCoin_id() {
        return coin_id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public Integer getErc20_decimals() {
        return erc20_decimals;
    }

    public void setErc20_decimals(Integer erc20_decimals) {
        this.erc20_decimals = erc20_decimals;
    }

    public String getErc20_contract_hash() {
        return erc20_contract_hash;
    }

    public BigDecimal getWithdraw_fee() {
        return withdraw_fee;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public boolean isZero() {
        return zero;
    }

    public void setZero(boolean zero) {
        this.zero = zero;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isIs_erc20() {
        return is_erc20;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(coin_id);
        out.writeString(name);
        out.writeString(symbol);
        out.writeValue(erc20_decimals);
        out.writeString(erc20_contract_hash);
        out.writeSerializable(withdraw_fee);
        out.writeString(icon_url);
        // Each boolean is packed as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        out.writeByte((byte) (zero ? 1 : 0));
        out.writeByte((byte) (isEnabled ? 1 : 0));
        out.writeByte((byte) (is_erc20 ? 1 : 0));
    }

    public Coin() {
    }

    public Coin(Parcel in) {
        coin_id = in.readString();
        name = in.readString();
        symbol = in.readString();
        // readValue needs a class loader, and Integer's loader is enough for the boxed value; a
        // null written by writeValue reads back as null.
        erc20_decimals = (Integer) in.readValue(Integer.class.getClassLoader());
        erc20_contract_hash = in.readString();
        // The cast relies on the stream holding a BigDecimal at this position, which holds only
        // while write and read orders match.
        withdraw_fee = (BigDecimal) in.readSerializable();
        icon_url = in.readString();
        zero = in.readByte() != 0;
        isEnabled = in.readByte() != 0;
        is_erc20 = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Coin> CREATOR = new Creator<Coin>() {
        @Override
        public Coin createFromParcel(Parcel in) {
            return new Coin(in);
        }

        @Override
        public Coin[] newArray(int size) {
            return new Coin[size];
        }
    };
}
