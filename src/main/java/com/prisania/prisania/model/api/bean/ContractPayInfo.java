/*
 * A payment or order record that can be carried between Android components as a Parcelable. It
 * holds amounts, coins, addresses, fees and transaction hashes, mostly as strings, plus a long
 * creation time. writeToParcel and the Parcel constructor walk the same 19 fields in the same
 * order, and CREATOR connects the two when the platform rebuilds an instance.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContractPayInfo implements Parcelable {
    public String amount; //充值金额(主币或代币)
    public String coin;  //购买币
    public String to_address;  //交易地址
    public String data; //十六进制代码
    /**
     * The only non-string field, so it is written with writeLong and read with readLong in the
     * fifth slot.
     */
    public long create_time;
    public String our_fee_coin;  //支付币,可能与购买币不同
    public String our_fee;  //费用

    /**
     * From chain_fee down, only chain_fee, partner_no and des have accessors. The other fields are
     * reached directly, and all of them are still parceled.
     */
    public String chain_fee;
    public String partner_no;
    public String des;
    public String transaction_id;
    public String user_id;
    public String address_id;
    public String address;
    public String order_no;
    public String status;
    public String deposit_tx;
    public String fee_deposit_tx;
    public String transfer_tx;

    public String getAmount() {
        return amount;
    }

    public String getCoin() {
        return coin;
    }

    public String getTo_address() {
        return to_address;
    }

    public String getData() {
        return data;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getOur_fee_coin() {
        return our_fee_coin;
    }

    public String getOur_fee() {
        return our_fee;
    }

    public String getChain_fee() {
        return chain_fee;
    }

    public String getPartner_no() {
        return partner_no;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public ContractPayInfo(){

    }

    /**
     * The write order is the wire format. Swapping two writeString calls, for example coin and
     * to_address, would make the reader put the address into coin.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.coin);
        dest.writeString(this.to_address);
        dest.writeString(this.data);
        dest.writeLong(this.create_time);
        dest.writeString(this.our_fee_coin);
        dest.writeString(this.our_fee);
        dest.writeString(this.chain_fee);
        dest.writeString(this.partner_no);
        dest.writeString(this.des);
        dest.writeString(this.transaction_id);
        dest.writeString(this.user_id);
        dest.writeString(this.address_id);
        dest.writeString(this.address);
        dest.writeString(this.order_no);
        dest.writeString(this.status);
        dest.writeString(this.deposit_tx);
        dest.writeString(this.fee_deposit_tx);
        dest.writeString(this.transfer_tx);
    }

    /**
     * Reads back in exactly the order writeToParcel used. A null string written by writeString
     * comes back as null from readString.
     */
    public ContractPayInfo(Parcel in) {
        this.amount = in.readString();
        this.coin = in.readString();
        this.to_address = in.readString();
        this.data = in.readString();
        this.create_time = in.readLong();
        this.our_fee_coin = in.readString();
        this.our_fee = in.readString();
        this.chain_fee = in.readString();
        this.partner_no = in.readString();
        this.des = in.readString();
        this.transaction_id = in.readString();
        this.user_id = in.readString();
        this.address_id = in.readString();
        this.address = in.readString();
        this.order_no = in.readString();
        this.status = in.readString();
        this.deposit_tx = in.readString();
        this.fee_deposit_tx = in.readString();
        this.transfer_tx = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<ContractPayInfo> CREATOR = new Parcelable.Creator<ContractPayInfo>() {
        @Override
        public ContractPayInfo createFromParcel(Parcel source) {
            return new ContractPayInfo(source);
        }

        @Override
        public ContractPayInfo[] newArray(int size) {
            return new ContractPayInfo[size];
        }
    };

}
