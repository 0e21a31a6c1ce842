/*
 * Pairs a cold wallet address with its derivation path and parcels both strings in that order.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ColdWalletAddress implements Parcelable {
    public String address;
    public String derived_path;

    public String getAddress() {
        return address;
    }

    public String getDerived_path() {
        return derived_path;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(address);
        out.writeString(derived_path);
    }

    public ColdWalletAddress() {}

    /**
     * Builds an address entry from its address and derivation path; either may be null and is
     * parcelled as null.
     */
    public ColdWalletAddress(String address, String derived) {
        this.address = address;
        this.derived_path = derived;
    }

    /**
     * Reads address and then derived_path, the order writeToParcel writes them; ColdWalletBalance
     * rebuilds lists of these through CREATOR.
     */
    public ColdWalletAddress(Parcel in) {
        address = in.readString();
        derived_path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ColdWalletAddress> CREATOR = new Creator<ColdWalletAddress>() {
        @Override
        public ColdWalletAddress createFromParcel(Parcel in) {
            return new ColdWalletAddress(in);
        }

        @Override
        public ColdWalletAddress[] newArray(int size) {
            return new ColdWalletAddress[size];
        }
    };
}
