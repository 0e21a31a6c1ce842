/*
 * One currency entry with a symbol, a name and a BigDecimal usd_ratio, passed between Android
 * components as a Parcel.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class OTCLegalTender implements Parcelable {

    /**
     * symbol : CNY
     * name : 人民币
     * usd_ratio : 7.1338000000
     */

    public String symbol;
    public String name;
    /**
     * BigDecimal keeps all ten decimal places of a value like 7.1338000000, which a double cannot
     * hold exactly.
     */
    public BigDecimal usd_ratio;

    public OTCLegalTender() {
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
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
        dest.writeString(this.symbol);
        dest.writeString(this.name);
        // usd_ratio goes through Java serialization, which accepts null and keeps the exact scale.
        dest.writeSerializable(this.usd_ratio);
    }

    public OTCLegalTender(Parcel in) {
        this.symbol = in.readString();
        this.name = in.readString();
        this.usd_ratio = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<OTCLegalTender> CREATOR = new Parcelable.Creator<OTCLegalTender>() {
        @Override
        public OTCLegalTender createFromParcel(Parcel source) {
            return new OTCLegalTender(source);
        }

        @Override
        public OTCLegalTender[] newArray(int size) {
            return new OTCLegalTender[size];
        }
    };
}
