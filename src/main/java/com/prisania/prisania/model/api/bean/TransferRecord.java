/*
 * Carries one wallet transfer or withdrawal record between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the same fields in the same fixed order, and
 * CREATOR is the entry point Android uses to rebuild an object from a Parcel. Every field is
 * public; the getters and the few setters are thin wrappers over them.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Setters exist only for coin, amount, remark, the two creation times, from_address, tx_hash and
 * confirm_count; any other field is changed by assigning the public field directly.
 */
public class TransferRecord implements Parcelable {
    public String log_id;
    public String transfer_id;
    public String from_user_id;
    public String to_user_id;
    public String coin;
    /**
     * Amount and fee are BigDecimal, so decimal values keep their exact scale instead of the
     * rounding a double would bring; both go through the Parcel as Serializable objects.
     */
    public BigDecimal amount;
    public String remark;
    public long create_time;
    public long create_time_usec;
    public String type;
    public String direction;
    public User from_user;
    public User to_user;
    public String withdraw_id;
    public String address;
    public String from_address;
    public BigDecimal fee;
    public String status;
    public String is_suspect;
    public String tx_id;
    public String tx_hash;
    /**
     * The confirmation count is kept as a String, so callers must parse it before comparing
     * numbers.
     */
    public String confirm_count;
    public long tx_time;

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setCreate_time_usec(long create_time_usec) {
        this.create_time_usec = create_time_usec;
    }

    public long getTx_time() {
        return tx_time;
    }

    public void setFrom_address(String from_address) {
        this.from_address = from_address;
    }

    public void setTx_hash(String tx_hash) {
        this.tx_hash = tx_hash;
    }

    public void setConfirm_count(String confirm_count) {
        this.confirm_count = confirm_count;
    }

    public String getLog_id() {
        return log_id;
    }

    public String getWithdraw_id() {
        return withdraw_id;
    }

    public String getAddress() {
        return address;
    }

    public String getFrom_address() {
        return from_address;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_suspect() {
        return is_suspect;
    }

    public String getTx_id() {
        return tx_id;
    }

    public String getTx_hash() {
        return tx_hash;
    }

    public String getTransfer_id() {
        return transfer_id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public String getCoin() {
        return coin;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getCreate_time_usec() {
        return create_time_usec;
    }

    public String getType() {
        return type;
    }

    public String getConfirm_count() {
        return confirm_count;
    }

    public String getDirection() {
        return direction;
    }

    public User getFrom_user() {
        return from_user;
    }

    public User getTo_user() {
        return to_user;
    }

    /**
     * Leaves every field at its default: null for object fields and 0 for the long fields.
     */
    public TransferRecord() {
        super();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor, so no special Parcel
        // handling flag applies.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with TransferRecord(Parcel): a Parcel has no field names,
        // so a field added, removed or moved here must change at the same position there, or every
        // later field is read from the wrong bytes.
        dest.writeString(log_id);
        dest.writeString(transfer_id);
        dest.writeString(from_user_id);
        dest.writeString(to_user_id);
        dest.writeString(coin);
        // BigDecimal implements Serializable, so it is written with Java serialization and read
        // back at the matching position with a cast.
        dest.writeSerializable(amount);
        dest.writeString(remark);
        dest.writeLong(create_time);
        dest.writeLong(create_time_usec);
        dest.writeString(type);
        dest.writeString(direction);
        // Both nested users are written as Parcelables with the caller's flags, so User must
        // itself implement Parcelable for this to compile.
        dest.writeParcelable(from_user, flags);
        dest.writeParcelable(to_user, flags);
        dest.writeString(withdraw_id);
        dest.writeString(address);
        dest.writeString(from_address);
        dest.writeSerializable(fee);
        dest.writeString(status);
        dest.writeString(is_suspect);
        dest.writeString(tx_id);
        dest.writeString(tx_hash);
        dest.writeString(confirm_count);
        dest.writeLong(tx_time);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; the types must match
     * too, for example readLong where writeLong was used.
     */
    public TransferRecord(Parcel in) {
        log_id = in.readString();
        transfer_id = in.readString();
        from_user_id = in.readString();
        to_user_id = in.readString();
        coin = in.readString();
        amount = (BigDecimal) in.readSerializable();
        remark = in.readString();
        create_time = in.readLong();
        create_time_usec = in.readLong();
        type = in.readString();
        direction = in.readString();
        // The class loader of User is passed so the Parcel can find the User class and its CREATOR
        // when it rebuilds the nested object.
        from_user = in.readParcelable(User.class.getClassLoader());
        to_user = in.readParcelable(User.class.getClassLoader());
        withdraw_id = in.readString();
        address = in.readString();
        from_address = in.readString();
        fee = (BigDecimal) in.readSerializable();
        status = in.readString();
        is_suspect = in.readString();
        tx_id = in.readString();
        tx_hash = in.readString();
        confirm_count = in.readString();
        tx_time = in.readLong();
    }

    /**
     * Android finds this field by reflection under the exact name CREATOR, so it must stay public,
     * static and named this way.
     */
    public static final Parcelable.Creator<TransferRecord> CREATOR = new Parcelable.Creator<TransferRecord>() {
        public TransferRecord createFromParcel(Parcel in) {
            return new TransferRecord(in);
        }

        // Returns an array of the given size with every slot still null; Android fills it when it
        // reads arrays of TransferRecord.
        public TransferRecord[] newArray(int size) {
            return new TransferRecord[size];
        }

    };
}
