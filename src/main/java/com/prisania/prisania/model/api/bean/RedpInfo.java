/*
 * Describes one hongbao record and moves it between Android components as a Parcelable. It is
 * filled through public fields or setters, and writeToParcel and the Parcel constructor keep an
 * identical field order so the copy matches the original. User references and the nested open
 * record are written as Parcelables, so a RedpInfo can carry another RedpInfo in open. The class
 * has no logic of its own beyond this copying, and it keeps no state shared with other types.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class RedpInfo implements Parcelable {

    /**
     * Identifier, coin and text fields are all nullable Strings; Parcel.writeString and readString
     * carry null through unchanged.
     */
    public String open_id, hongbao_id, user_id, coin, remark, dist_func, type, to_id, log_id, refund_log_id;
    public int quantity, open_num;
    /**
     * Money values use BigDecimal rather than double so decimal amounts keep their exact digits
     * and scale when they are parceled.
     */
    public BigDecimal amount, min_amount, open_amount;
    public long expire_time, create_time;
    public boolean is_opened_by_me;
    public String share_text;
    public User user;
    public User to_user; // 找谁领取
    /**
     * A second RedpInfo nested in this one, read through getOpen; it is parceled last and
     * recursively, so a chain of open records is copied to its full depth.
     */
    public RedpInfo open;

    public RedpInfo getOpen() {
        return open;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setHongbao_id(String hongbao_id) {
        this.hongbao_id = hongbao_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMin_amount(BigDecimal min_amount) {
        this.min_amount = min_amount;
    }

    public void setDist_func(String dist_func) {
        this.dist_func = dist_func;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setRefund_log_id(String refund_log_id) {
        this.refund_log_id = refund_log_id;
    }

    public void setOpen_num(int open_num) {
        this.open_num = open_num;
    }

    public void setOpen_amount(BigDecimal open_amount) {
        this.open_amount = open_amount;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setIs_opened_by_me(boolean is_opened_by_me) {
        this.is_opened_by_me = is_opened_by_me;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getHongbao_id() {
        return hongbao_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCoin() {
        return coin;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getRemark() {
        return remark;
    }

    public BigDecimal getMin_amount() {
        return min_amount;
    }

    public String getDist_func() {
        return dist_func;
    }

    public String getType() {
        return type;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getLog_id() {
        return log_id;
    }

    public String getRefund_log_id() {
        return refund_log_id;
    }

    public int getOpen_num() {
        return open_num;
    }

    public BigDecimal getOpen_amount() {
        return open_amount;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getTo_user() {
        return to_user;
    }

    public void setTo_user(User to_user) {
        this.to_user = to_user;
    }

    public boolean isIs_opened_by_me() {
        return is_opened_by_me;
    }

    /**
     * Leaves every field at its default (null, 0 or false) so callers can fill it through the
     * setters or public fields.
     */
    public RedpInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.open_id);
        dest.writeString(this.hongbao_id);
        dest.writeString(this.user_id);
        dest.writeString(this.coin);
        // Parcel has no decimal writer, so the BigDecimal goes through Java serialization, which
        // keeps scale: 1.50 comes back as 1.50, not 1.5.
        dest.writeSerializable(this.amount);
        dest.writeInt(this.quantity);
        dest.writeString(this.remark);
        dest.writeSerializable(this.min_amount);
        dest.writeString(this.dist_func);
        dest.writeString(this.type);
        dest.writeString(this.to_id);
        dest.writeString(this.log_id);
        dest.writeString(this.refund_log_id);
        dest.writeInt(this.open_num);
        dest.writeSerializable(this.open_amount);
        dest.writeLong(this.expire_time);
        dest.writeLong(this.create_time);
        // The boolean is packed as a single byte, 1 or 0, because this write path uses no boolean
        // writer.
        dest.writeByte(this.is_opened_by_me ? (byte) 1 : (byte) 0);
        // writeParcelable records the concrete class name, so the reader can rebuild User with its
        // class loader; the same applies to to_user.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.to_user, flags);
        dest.writeString(this.share_text);
        dest.writeParcelable(this.open, flags);
    }

    /**
     * Rebuilds the object by reading fields in exactly the order writeToParcel wrote them.
     */
    public RedpInfo(Parcel in) {
        this.open_id = in.readString();
        this.hongbao_id = in.readString();
        this.user_id = in.readString();
        this.coin = in.readString();
        // readSerializable returns Object, so the cast restores the BigDecimal written at the
        // matching position.
        this.amount = (BigDecimal) in.readSerializable();
        this.quantity = in.readInt();
        this.remark = in.readString();
        this.min_amount = (BigDecimal) in.readSerializable();
        this.dist_func = in.readString();
        this.type = in.readString();
        this.to_id = in.readString();
        this.log_id = in.readString();
        this.refund_log_id = in.readString();
        this.open_num = in.readInt();
        this.open_amount = (BigDecimal) in.readSerializable();
        this.expire_time = in.readLong();
        this.create_time = in.readLong();
        // Any nonzero byte reads as true, which matches the 1 that writeToParcel stores for true.
        this.is_opened_by_me = in.readByte() != 0;
        this.user = in.readParcelable(User.class.getClassLoader());
        this.to_user = in.readParcelable(User.class.getClassLoader());
        this.share_text = in.readString();
        // Reading open recurses back into this constructor through CREATOR, once for each nesting
        // level.
        this.open = in.readParcelable(RedpInfo.class.getClassLoader());
    }

    /**
     * Android finds CREATOR by reflection when it unparcels a RedpInfo; newArray serves typed
     * array reads.
     */
    public static final Creator<RedpInfo> CREATOR = new Creator<RedpInfo>() {
        @Override
        public RedpInfo createFromParcel(Parcel source) {
            return new RedpInfo(source);
        }

        @Override
        public RedpInfo[] newArray(int size) {
            return new RedpInfo[size];
        }
    };
}
