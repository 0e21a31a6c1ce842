/*
 * Holds one set of payment receiving details as ten strings (bank account fields, the wechat
 * fields and the alipay fields) and lets that set pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the fields in one fixed order, and CREATOR is what
 * the platform calls to rebuild an instance from that stream. Getters only read, and nothing here
 * checks or formats the values.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are public and have no setters, so code fills them by direct assignment; the no-argument
 * constructor leaves every field null.
 */
public class ExPaymentInfo implements Parcelable{

    public String bank_name;
    public String bank_card_no;
    public String bank_real_name;
    public String bank_branch_name;
    public String wechat;
    public String wechat_qrcode;
    public String wechat_nickname;
    public String alipay;
    public String alipay_real_name;
    public String alipay_qrcode;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }

    public String getBank_real_name() {
        return bank_real_name;
    }

    public String getBank_branch_name() {
        return bank_branch_name;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWechat_qrcode() {
        return wechat_qrcode;
    }

    public String getWechat_nickname() {
        return wechat_nickname;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getAlipay_real_name() {
        return alipay_real_name;
    }

    public String getAlipay_qrcode() {
        return alipay_qrcode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field;
        // moving one line on only one side shifts every later string into the wrong field. A null
        // field is written as a null string and read back as null.
        dest.writeString(bank_name);
        dest.writeString(bank_card_no);
        dest.writeString(bank_real_name);
        dest.writeString(bank_branch_name);
        dest.writeString(wechat);
        dest.writeString(wechat_qrcode);
        dest.writeString(wechat_nickname);
        dest.writeString(alipay);
        dest.writeString(alipay_real_name);
        dest.writeString(alipay_qrcode);
    }

    public ExPaymentInfo(){}

    public ExPaymentInfo(Parcel in){
        bank_name = in.readString();
        bank_card_no = in.readString();
        bank_real_name = in.readString();
        bank_branch_name = in.readString();
        wechat = in.readString();
        wechat_qrcode = in.readString();
        wechat_nickname = in.readString();
        alipay = in.readString();
        alipay_real_name = in.readString();
        alipay_qrcode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExPaymentInfo> CREATOR = new Creator<ExPaymentInfo>() {
        @Override
        public ExPaymentInfo createFromParcel(Parcel in) {
            return new ExPaymentInfo(in);
        }

        @Override
        public ExPaymentInfo[] newArray(int size) {
            return new ExPaymentInfo[size];
        }
    };
}
