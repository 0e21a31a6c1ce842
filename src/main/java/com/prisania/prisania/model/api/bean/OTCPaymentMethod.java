/*
 * Holds one payment method record in public fields with getters and moves it between Android
 * components through Parcel. Beside id, owner and two times, the record has a type string and
 * separate field groups for bank, wechat, alipay, paypal and other text. Nothing in the class
 * links type to the group that is filled, so any group may be null. writeToParcel and the Parcel
 * constructor must list the same seventeen values in the same order, and CREATOR is how the
 * platform reaches that constructor.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OTCPaymentMethod implements Parcelable {
    public String method_id;
    public String user_id;
    public long create_time;
    public long delete_time;

    /**
     * type is a plain String; no code in this class checks it against which field group is filled
     * in.
     */
    public String type;

    // bank
    public String bank_realname;
    public String bank_no;
    public String bank_name;
    // wechat
    public String wechat_id;
    public String wechat_realname;
    public String wechat_qrcode_img_id;
    // alipay
    public String alipay_id;
    public String alipay_realname;
    public String alipay_qrcode_img_id;
    public String alipay_qrcode_img_url;
    // paypal
    public String paypal_email;
    // other
    public String other_text;

    /**
     * The no-arg constructor leaves every String null and both times at 0, for code that fills the
     * public fields afterwards.
     */
    public OTCPaymentMethod() {
    }

    public String getMethod_id() {
        return method_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getDelete_time() {
        return delete_time;
    }

    public String getType() {
        return type;
    }

    public String getBank_realname() {
        return bank_realname;
    }

    public String getBank_no() {
        return bank_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public String getWechat_realname() {
        return wechat_realname;
    }

    public String getWechat_qrcode_img_id() {
        return wechat_qrcode_img_id;
    }

    public String getAlipay_id() {
        return alipay_id;
    }

    public String getAlipay_realname() {
        return alipay_realname;
    }

    public String getAlipay_qrcode_img_id() {
        return alipay_qrcode_img_id;
    }

    public String getAlipay_qrcode_img_url() {
        return alipay_qrcode_img_url;
    }

    public String getPaypal_email() {
        return paypal_email;
    }

    public String getOther_text() {
        return other_text;
    }


    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel carries no field names, only positions. Adding, removing or reordering a line here
     * without the same change in the Parcel constructor shifts every later value, so a long could
     * be read where a string was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.method_id);
        dest.writeString(this.user_id);
        dest.writeLong(this.create_time);
        dest.writeLong(this.delete_time);
        dest.writeString(this.type);
        dest.writeString(this.bank_realname);
        dest.writeString(this.bank_no);
        dest.writeString(this.bank_name);
        dest.writeString(this.wechat_id);
        dest.writeString(this.wechat_realname);
        dest.writeString(this.wechat_qrcode_img_id);
        dest.writeString(this.alipay_id);
        dest.writeString(this.alipay_realname);
        dest.writeString(this.alipay_qrcode_img_id);
        dest.writeString(this.alipay_qrcode_img_url);
        dest.writeString(this.paypal_email);
        dest.writeString(this.other_text);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: two strings, two longs, then thirteen
     * strings. A null string that was written comes back as null.
     */
    public OTCPaymentMethod(Parcel in) {
        this.method_id = in.readString();
        this.user_id = in.readString();
        this.create_time = in.readLong();
        this.delete_time = in.readLong();
        this.type = in.readString();
        this.bank_realname = in.readString();
        this.bank_no = in.readString();
        this.bank_name = in.readString();
        this.wechat_id = in.readString();
        this.wechat_realname = in.readString();
        this.wechat_qrcode_img_id = in.readString();
        this.alipay_id = in.readString();
        this.alipay_realname = in.readString();
        this.alipay_qrcode_img_id = in.readString();
        this.alipay_qrcode_img_url = in.readString();
        this.paypal_email = in.readString();
        this.other_text = in.readString();
    }

    /**
     * The platform looks up this public static CREATOR field to rebuild instances:
     * createFromParcel hands the Parcel to the constructor above, and newArray only allocates an
     * array of nulls.
     */
    public static final Creator<OTCPaymentMethod> CREATOR = new Creator<OTCPaymentMethod>() {
        @Override
        public OTCPaymentMethod createFromParcel(Parcel source) {
            return new OTCPaymentMethod(source);
        }

        @Override
        public OTCPaymentMethod[] newArray(int size) {
            return new OTCPaymentMethod[size];
        }
    };
}
