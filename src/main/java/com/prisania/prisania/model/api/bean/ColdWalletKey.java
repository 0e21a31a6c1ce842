/*
 * Holds a key id with its public key and parcels the two strings in that order, which the Parcel
 * constructor reads back the same way; ColdWalletBindResponse lists these.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ColdWalletKey implements Parcelable {
    public String key_id;
    public String public_key;

    public String getKey_id() {
        return key_id;
    }

    public String getPublic_key() {
        return public_key;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key_id);
        out.writeString(public_key);
    }

    public ColdWalletKey() {
    }

    /**
     * Swapping the read order here would silently exchange key_id and public_key, since both are
     * strings.
     */
    public ColdWalletKey(Parcel in) {
        key_id = in.readString();
        public_key = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ColdWalletKey> CREATOR = new Creator<ColdWalletKey>() {
        @Override
        public ColdWalletKey createFromParcel(Parcel in) {
            return new ColdWalletKey(in);
        }

        @Override
        public ColdWalletKey[] newArray(int size) {
            return new ColdWalletKey[size];
        }
    };
}
