/*
 * The wallet nested inside DepositInfo, parceled as five strings followed by one long. The writer
 * and the Parcel constructor must stay in step field by field, and CREATOR lets readParcelable
 * rebuild it from a parent parcel.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DepositWallet implements Parcelable {
    public String wallet_id;
    public String address_id;
    public String partner_id;
    public String partner_user_id;
    public String type;
    public long create_time;

    public String getWallet_id() {
        return wallet_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPartner_user_id() {
        return partner_user_id;
    }

    public String getType() {
        return type;
    }

    public long getCreate_time() {
        return create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Five strings in field order, then create_time as a long. A null string is allowed and
     * round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wallet_id);
        dest.writeString(this.address_id);
        dest.writeString(this.partner_id);
        dest.writeString(this.partner_user_id);
        dest.writeString(this.type);
        dest.writeLong(this.create_time);
    }

    public DepositWallet() {
    }

    /**
     * Reads wallet_id, address_id, partner_id, partner_user_id, type and create_time in the order
     * they were written. Skipping one read would shift every later value by one slot.
     */
    public DepositWallet(Parcel in) {
        this.wallet_id = in.readString();
        this.address_id = in.readString();
        this.partner_id = in.readString();
        this.partner_user_id = in.readString();
        this.type = in.readString();
        this.create_time = in.readLong();
    }

    /**
     * Looked up by DepositInfo's readParcelable call through this class's class loader.
     */
    public static final Parcelable.Creator<DepositWallet> CREATOR = new Parcelable.Creator<DepositWallet>() {
        @Override
        public DepositWallet createFromParcel(Parcel source) {
            return new DepositWallet(source);
        }

        @Override
        public DepositWallet[] newArray(int size) {
            return new DepositWallet[size];
        }
    };
}
