/*
 * Holds an ERC-20 token's name, symbol, decimals, total supply and version. It parcels them as
 * strings around one int, in a fixed order that the Parcel constructor mirrors; ColdWalletBalance
 * nests it through writeParcelable.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CoinErc20 implements Parcelable {

    public String name;
    public String symbol;
    /**
     * Primitive int, so it cannot be null and is 0 when never set.
     */
    public int decimals;
    /**
     * Kept as text, so a supply larger than a long can be held without conversion.
     */
    public String totalSupply;
    public String version;

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getDecimals() {
        return decimals;
    }

    public String getTotalSupply() {
        return totalSupply;
    }

    public String getVersion() {
        return version;
    }

    public CoinErc20() {
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(symbol);
        out.writeInt(decimals);
        out.writeString(totalSupply);
        out.writeString(version);
    }

    public CoinErc20(Parcel in) {
        name = in.readString();
        symbol = in.readString();
        decimals = in.readInt();
        totalSupply = in.readString();
        version = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CoinErc20> CREATOR = new Creator<CoinErc20>() {
        @Override
        public CoinErc20 createFromParcel(Parcel in) {
            return new CoinErc20(in);
        }

        @Override
        public CoinErc20[] newArray(int size) {
            return new CoinErc20[size];
        }
    };
}
