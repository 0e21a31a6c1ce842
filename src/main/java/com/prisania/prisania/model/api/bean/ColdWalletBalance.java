/*
 * Holds one coin's balance in a cold wallet, its USD value and rate, the coin's icon, its
 * addresses and optional ERC-20 details, and moves all of it through a Parcel. Write and read
 * orders must match across the three decimals, the two strings, the address list and the nested
 * token object.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class ColdWalletBalance implements Parcelable {

    public BigDecimal balance;
    public BigDecimal balance_usd;
    public BigDecimal coin_usd_rate;
    public String coin;
    public String icon_url;
    public List<ColdWalletAddress> addresses;
    public CoinErc20 erc20;

    public CoinErc20 getErc20() {
        return erc20;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    /**
     * The only setter, so the balance can be replaced while the other amounts stay as they were;
     * balance_usd is not recomputed.
     */
    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getCoin() {
        return coin;
    }

    public BigDecimal getBalance_usd() {
        return balance_usd;
    }

    public BigDecimal getCoin_usd_rate() {
        return coin_usd_rate;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public List<ColdWalletAddress> getAddresses() {
        return addresses;
    }

    public ColdWalletBalance() {
    }

    /**
     * Leaves coin_usd_rate and erc20 null; both are parcelled as null and read back as null.
     */
    public ColdWalletBalance(BigDecimal balance, BigDecimal balance_usd, String coin, String icon_url, List<ColdWalletAddress> addresses) {
        this.balance = balance;
        this.balance_usd = balance_usd;
        this.coin = coin;
        this.icon_url = icon_url;
        this.addresses = addresses;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(balance);
        out.writeSerializable(balance_usd);
        out.writeSerializable(coin_usd_rate);
        out.writeString(coin);
        out.writeString(icon_url);
        // writeTypedList stores the count and then each ColdWalletAddress; a null list is written
        // as a marker, and createTypedArrayList returns null for it.
        out.writeTypedList(addresses);
        out.writeParcelable(erc20, flags);
    }

    public ColdWalletBalance(Parcel in) {
        balance = (BigDecimal) in.readSerializable();
        balance_usd = (BigDecimal) in.readSerializable();
        coin_usd_rate = (BigDecimal) in.readSerializable();
        coin = in.readString();
        icon_url = in.readString();
        addresses = in.createTypedArrayList(ColdWalletAddress.CREATOR);
        // readParcelable uses CoinErc20's class loader to find its CREATOR; a null written by
        // writeParcelable reads back as null.
        erc20 = in.readParcelable(CoinErc20.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ColdWalletBalance> CREATOR = new Creator<ColdWalletBalance>() {
        @Override
        public ColdWalletBalance createFromParcel(Parcel in) {
            return new ColdWalletBalance(in);
        }

        @Override
        public ColdWalletBalance[] newArray(int size) {
            return new ColdWalletBalance[size];
        }
    };
}
