/*
 * Describes one coin movement: withdraw or transfer id, coin, amount, fee, remark, address and
 * time. It implements Parcelable so it can be passed between Android components. writeToParcel and
 * the Parcel constructor share one field order. remark is the only field with a setter, so a
 * caller can change it after the object is built.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class TransferInfo implements Parcelable {

    public String withdraw_id, transfer_id, coin, remark, address;
    public BigDecimal amount, fee;
    public long create_time;

    public String getAddress() {
        return address;
    }

    public String getWithdraw_id() {
        return withdraw_id;
    }

    public String getTransfer_id() {
        return transfer_id;
    }

    public String getCoin() {
        return coin;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreate_time() {
        return create_time;
    }

    public TransferInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.withdraw_id);
        dest.writeString(this.transfer_id);
        dest.writeString(this.coin);
        // amount and fee go through Java serialization, because Parcel has no BigDecimal writer;
        // scale is kept, so 0.0010 stays 0.0010.
        dest.writeSerializable(this.amount);
        dest.writeSerializable(this.fee);
        dest.writeString(this.remark);
        dest.writeString(this.address);
        dest.writeLong(this.create_time);
    }

    /**
     * Reads each field at the same position it was written, and casts the serialized values back
     * to BigDecimal.
     */
    public TransferInfo(Parcel in) {
        this.withdraw_id = in.readString();
        this.transfer_id = in.readString();
        this.coin = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
        this.fee = (BigDecimal) in.readSerializable();
        this.remark = in.readString();
        this.address = in.readString();
        this.create_time = in.readLong();
    }

    /**
     * Android looks this CREATOR up by reflection to rebuild TransferInfo from a Parcel.
     */
    public static final Creator<TransferInfo> CREATOR = new Creator<TransferInfo>() {
        @Override
        public TransferInfo createFromParcel(Parcel source) {
            return new TransferInfo(source);
        }

        @Override
        public TransferInfo[] newArray(int size) {
            return new TransferInfo[size];
        }
    };
}
