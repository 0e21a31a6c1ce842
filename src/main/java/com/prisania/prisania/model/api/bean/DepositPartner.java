/*
 * The partner nested inside DepositInfo: a name, a partner number and a creation time, parceled as
 * two strings followed by one long.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DepositPartner implements Parcelable {
    public String name;
    public String partner_no;
    public long create_time;

    public String getName() {
        return name;
    }

    public String getPartner_no() {
        return partner_no;
    }

    public long getCreate_time() {
        return create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order name, partner_no, create_time must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.partner_no);
        dest.writeLong(this.create_time);
    }

    public DepositPartner() {
    }

    /**
     * Reads in the write order. Putting readLong before the strings would misread every field.
     */
    public DepositPartner(Parcel in) {
        this.name = in.readString();
        this.partner_no = in.readString();
        this.create_time = in.readLong();
    }

    public static final Parcelable.Creator<DepositPartner> CREATOR = new Parcelable.Creator<DepositPartner>() {
        @Override
        public DepositPartner createFromParcel(Parcel source) {
            return new DepositPartner(source);
        }

        @Override
        public DepositPartner[] newArray(int size) {
            return new DepositPartner[size];
        }
    };
}
