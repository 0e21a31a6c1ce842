/*
 * Holds one OTCTx record in public fields and sends it across Android components as a Parcelable.
 * Besides flat values it nests two objects: book, an OTCOrder, and ccorder, another OTCTx. Writing
 * a transaction therefore also writes any chain of ccorder objects hanging from it. Amounts are
 * BigDecimal and go through Java serialization inside the Parcel, while ids and status are strings
 * and times are longs. writeToParcel and the Parcel constructor must keep the same 26 values in
 * the same order, and CREATOR ties the constructor to the platform.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class OTCTx implements Parcelable {
    public OTCTx() {
    }

    public String order_id;
    public String book_id;
    /**
     * status and paid_time have setters, so code can update a received transaction in place
     * without building a new one.
     */
    public String status;
    public long paid_time;
    public long done_time;
    public String order_no;
    public long close_time;
    public long preclose_time;
    public long paid_expire_time;
    public long create_time;
    public BigDecimal volume;
    public BigDecimal price;
    /**
     * volume, price, amount and fee are separate BigDecimal values; nothing here computes one from
     * the others, so each stays as it was received.
     */
    public BigDecimal amount;
    public String base_coin;
    public String quote_coin;
    /**
     * is_dispute is text, not a boolean; the class stores and parcels it without interpreting it.
     */
    public String is_dispute;
    public long dispute_time;
    public long dispute_done_time;
    public String dispute_resolve_remark;
    public String prisania_user_id;
    public BigDecimal fee;

    public String real_name;
    public String user_real_name;

    public String getReal_name() {
        return real_name;
    }

    public String getUser_real_name() {
        return user_real_name;
    }

    public long getPreclose_time() {
        return preclose_time;
    }

    public String getCcorder_id() {
        return ccorder_id;
    }

    /**
     * Returns the nested transaction set through setCcorder, the Parcel constructor or direct
     * field access; it is null when none of these set it.
     */
    public OTCTx getCcorder() {
        return ccorder;
    }

    public void setCcorder(OTCTx ccorder) {
        this.ccorder = ccorder;
    }

    /**
     * ccorder_id and ccorder are kept apart; nothing here checks that ccorder_id matches the id
     * inside the ccorder object.
     */
    public String ccorder_id;
    public OTCTx ccorder;

    public String getPrisania_user_id() {
        return prisania_user_id;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public String getIs_dispute() {
        return is_dispute;
    }

    public void setIs_dispute(String is_dispute) {
        this.is_dispute = is_dispute;
    }

    public long getDispute_time() {
        return dispute_time;
    }

    public long getDispute_done_time() {
        return dispute_done_time;
    }

    public String getDispute_resolve_remark() {
        return dispute_resolve_remark;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getPaid_time() {
        return paid_time;
    }

    public void setPaid_time(long paid_time) {
        this.paid_time = paid_time;
    }

    public long getDone_time() {
        return done_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public long getClose_time() {
        return close_time;
    }

    public long getPaid_expire_time() {
        return paid_expire_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public BigDecimal getVolume() {
        return volume;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getBase_coin() {
        return base_coin;
    }

    public String getQuote_coin() {
        return quote_coin;
    }

    /**
     * book is a nested OTCOrder that is parcelled with this object, so changing OTCOrder's Parcel
     * layout affects OTCTx streams too.
     */
    public OTCOrder getBook() {
        return book;
    }

    public void setBook(OTCOrder book) {
        this.book = book;
    }

    //book
    public OTCOrder book;


    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three nested values go last: book, then ccorder_id, then ccorder. writeParcelable writes
     * the class name and then that object's own writeToParcel output. A ccorder that holds its own
     * ccorder is written recursively, so the chain has to end in a null ccorder for the write to
     * finish.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_id);
        dest.writeString(this.book_id);
        dest.writeString(this.status);
        dest.writeLong(this.paid_time);
        dest.writeLong(this.done_time);
        dest.writeString(this.order_no);
        dest.writeLong(this.close_time);
        dest.writeLong(this.preclose_time);
        dest.writeLong(this.paid_expire_time);
        dest.writeLong(this.create_time);
        // writeSerializable runs Java serialization on each BigDecimal, which restores both
        // unscaled value and scale, so 1.50 comes back as 1.50.
        dest.writeSerializable(this.volume);
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.amount);
        dest.writeString(this.base_coin);
        dest.writeString(this.quote_coin);
        dest.writeString(this.is_dispute);
        dest.writeLong(this.dispute_time);
        dest.writeLong(this.dispute_done_time);
        dest.writeString(this.dispute_resolve_remark);
        dest.writeString(this.prisania_user_id);
        dest.writeSerializable(this.fee);
        dest.writeString(this.real_name);
        dest.writeString(this.user_real_name);
        dest.writeParcelable(this.book, flags);
        dest.writeString(this.ccorder_id);
        dest.writeParcelable(this.ccorder, flags);
    }

    /**
     * Reads the 26 values in write order. Each BigDecimal cast relies on that slot holding a
     * serialized BigDecimal or null.
     */
    public OTCTx(Parcel in) {
        this.order_id = in.readString();
        this.book_id = in.readString();
        this.status = in.readString();
        this.paid_time = in.readLong();
        this.done_time = in.readLong();
        this.order_no = in.readString();
        this.close_time = in.readLong();
        this.preclose_time = in.readLong();
        this.paid_expire_time = in.readLong();
        this.create_time = in.readLong();
        this.volume = (BigDecimal) in.readSerializable();
        this.price = (BigDecimal) in.readSerializable();
        this.amount = (BigDecimal) in.readSerializable();
        this.base_coin = in.readString();
        this.quote_coin = in.readString();
        this.is_dispute = in.readString();
        this.dispute_time = in.readLong();
        this.dispute_done_time = in.readLong();
        this.dispute_resolve_remark = in.readString();
        this.prisania_user_id = in.readString();
        this.fee = (BigDecimal) in.readSerializable();
        this.real_name = in.readString();
        this.user_real_name = in.readString();
        // book is read with OTCOrder's class loader and ccorder with OTCTx's, matching the types
        // written by writeParcelable; a null written there reads back as null.
        this.book = in.readParcelable(OTCOrder.class.getClassLoader());
        this.ccorder_id = in.readString();
        this.ccorder = in.readParcelable(OTCTx.class.getClassLoader());
    }

    /**
     * The platform finds this CREATOR to rebuild transactions: createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<OTCTx> CREATOR = new Creator<OTCTx>() {
        @Override
        public OTCTx createFromParcel(Parcel source) {
            return new OTCTx(source);
        }

        @Override
        public OTCTx[] newArray(int size) {
            return new OTCTx[size];
        }
    };
}
