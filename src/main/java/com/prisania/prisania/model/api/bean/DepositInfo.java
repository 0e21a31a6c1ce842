/*
 * A deposit record that can be parceled. It holds the coin and amounts, fee details, ids, status,
 * times, and a nested wallet and partner. writeToParcel and the Parcel constructor share one fixed
 * sequence: three BigDecimals written as serializables and interleaved with strings, then two
 * longs, three more strings, and finally the two nested Parcelables. CREATOR rebuilds an instance
 * from that sequence, so any new field has to be added at the same position in both methods.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class DepositInfo implements Parcelable {
    /**
     * Like the other decimal amounts, this is a BigDecimal and travels through the parcel as a
     * Serializable.
     */
    public BigDecimal eth_fee;
    public String coin;  //币种
    public BigDecimal coin_amount; //主币或代币充值金额
    public String fee_coin; //用ETH支付手续费
    public BigDecimal fee_amount; //手续费

    public String wallet_id;
    public String user_id;
    public String partner_id;
    public String pay_user_id;
    public String deposit_no;
    public String status;
    public String transfer_tx;
    /**
     * Both times are plain longs and default to 0 when absent.
     */
    public long create_time;
    public long pay_time;
    public String remark;
    public String is_auto_collect;
    public String coin_log_id;
    /**
     * Nested Parcelables that are written last, after all the scalar fields.
     */
    public DepositWallet wallet;
    public DepositPartner partner;

    public BigDecimal getEth_fee() {
        return eth_fee;
    }

    public String getCoin() {
        return coin;
    }

    public BigDecimal getCoin_amount() {
        return coin_amount;
    }

    public String getFee_coin() {
        return fee_coin;
    }

    public BigDecimal getFee_amount() {
        return fee_amount;
    }

    public String getWallet_id() {
        return wallet_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPay_user_id() {
        return pay_user_id;
    }

    public String getDeposit_no() {
        return deposit_no;
    }

    public String getStatus() {
        return status;
    }

    public String getTransfer_tx() {
        return transfer_tx;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getPay_time() {
        return pay_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getIs_auto_collect() {
        return is_auto_collect;
    }

    public String getCoin_log_id() {
        return coin_log_id;
    }

    public DepositWallet getWallet() {
        return wallet;
    }

    public DepositPartner getPartner() {
        return partner;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Positions 1, 3 and 5 are serializable BigDecimals, and positions 2 and 4 are strings. If
        // a writeString were moved between them, the reader would cast a String to BigDecimal and
        // throw ClassCastException.
        dest.writeSerializable(this.eth_fee);
        dest.writeString(this.coin);
        dest.writeSerializable(this.coin_amount);
        dest.writeString(this.fee_coin);
        dest.writeSerializable(this.fee_amount);
        dest.writeString(this.wallet_id);
        dest.writeString(this.user_id);
        dest.writeString(this.partner_id);
        dest.writeString(this.pay_user_id);
        dest.writeString(this.deposit_no);
        dest.writeString(this.status);
        dest.writeString(this.transfer_tx);
        dest.writeLong(this.create_time);
        dest.writeLong(this.pay_time);
        dest.writeString(this.remark);
        dest.writeString(this.is_auto_collect);
        dest.writeString(this.coin_log_id);
        // writeParcelable records the class name before the object's own fields, so a null wallet
        // or partner is written as null and read back as null.
        dest.writeParcelable(this.wallet, flags);
        dest.writeParcelable(this.partner, flags);
    }

    public DepositInfo() {
    }

    /**
     * Mirrors writeToParcel step by step. The three casts assume the same slots held BigDecimal
     * values or null when written.
     */
    public DepositInfo(Parcel in) {
        this.eth_fee = (BigDecimal)in.readSerializable();
        this.coin = in.readString();
        this.coin_amount = (BigDecimal)in.readSerializable();
        this.fee_coin = in.readString();
        this.fee_amount = (BigDecimal)in.readSerializable();
        this.wallet_id = in.readString();
        this.user_id = in.readString();
        this.partner_id = in.readString();
        this.pay_user_id = in.readString();
        this.deposit_no = in.readString();
        this.status = in.readString();
        this.transfer_tx = in.readString();
        this.create_time = in.readLong();
        this.pay_time = in.readLong();
        this.remark = in.readString();
        this.is_auto_collect = in.readString();
        this.coin_log_id = in.readString();
        // Each class loader comes from the nested type so readParcelable can find DepositWallet
        // and DepositPartner and their CREATOR fields by name.
        this.wallet = in.readParcelable(DepositWallet.class.getClassLoader());
        this.partner = in.readParcelable(DepositPartner.class.getClassLoader());
    }

    /**
     * CREATOR required by Parcelable. It delegates to the Parcel constructor and allocates arrays
     * for newArray.
     */
    public static final Parcelable.Creator<DepositInfo> CREATOR = new Parcelable.Creator<DepositInfo>() {
        @Override
        public DepositInfo createFromParcel(Parcel source) {
            return new DepositInfo(source);
        }

        @Override
        public DepositInfo[] newArray(int size) {
            return new DepositInfo[size];
        }
    };
}
