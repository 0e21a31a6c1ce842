/*
 * Describes one OTC book entry: price settings, amount limits, coins, payment methods, volumes,
 * fees, status, and the posting user with stats. It is passed between Android components as a
 * Parcel. writeToParcel and the Parcel constructor handle all 23 fields in one fixed order, and
 * CREATOR is what Android calls to rebuild it. BigDecimal values and the user_stat map go through
 * Java serialization, while the payment method list and user go through their own Parcelable code.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class OTCOrder implements Parcelable {

    /**
     * book_id : C2C-CNY-USDT-2
     * price_type : fix_price
     * dynamic_price_ratio : 0E-18
     * price : 10.0000000000
     * min_price : 100.0000000000
     * min_amount : 0.0100000000
     * max_amount : 10000.0000000000
     * book_type : buy
     * base_coin : USDT
     * quote_coin : CNY
     * payment_method_id : []
     * payment_method : [{"id":"2","type":"alipay","name":"alipay"}]
     * volume : 35000.0000000000
     * volume_waiting : 5000.0000000000
     * volume_success : 1.0000000000
     * status : online
     * create_time : 1536906079
     */

    public String book_id;
    public String user_id;
    public String price_type;
    public BigDecimal dynamic_price_ratio;
    public BigDecimal price;
    public BigDecimal min_price;
    public BigDecimal min_amount;
    public BigDecimal max_amount;
    public String book_type;
    public String base_coin;
    public String quote_coin;
    /**
     * In the sample both lists appear: payment_method_id is an empty array while payment_method
     * carries id, type and name objects, so nothing here keeps the two in sync.
     */
    public List<String> payment_method_id;
    public List<OTCPaymentMethod> payment_method;
    public BigDecimal volume;
    public BigDecimal volume_waiting;
    public BigDecimal volume_success;
    public BigDecimal fee;
    public BigDecimal fee_remain;
    public String user_real_name;
    public String status;
    public long create_time;
    /**
     * Parceled through User's own Parcelable code, so User must implement Parcelable.
     */
    public User user;
    /**
     * Declared as HashMap, which is Serializable, so the whole map can go through
     * writeSerializable.
     */
    public HashMap<String, BigDecimal> user_stat;

    public String getUser_real_name() {
        return user_real_name;
    }

    public User getUser() {
        return user;
    }

    public HashMap<String, BigDecimal> getUser_stat() {
        return user_stat;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPrice_type() {
        return price_type;
    }

    public BigDecimal getDynamic_price_ratio() {
        return dynamic_price_ratio;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getMin_price() {
        return min_price;
    }

    public BigDecimal getMin_amount() {
        return min_amount;
    }

    public BigDecimal getMax_amount() {
        return max_amount;
    }

    public String getBook_type() {
        return book_type;
    }

    public String getBase_coin() {
        return base_coin;
    }

    public String getQuote_coin() {
        return quote_coin;
    }

    public List<String> getPayment_method_id() {
        return payment_method_id;
    }

    public List<OTCPaymentMethod> getPayment_method() {
        return payment_method;
    }

    public BigDecimal getVolume() {
        return volume;
    }

    public BigDecimal getVolume_waiting() {
        return volume_waiting;
    }

    public BigDecimal getVolume_success() {
        return volume_success;
    }

    public String getStatus() {
        return status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public BigDecimal getFee_remain() {
        return fee_remain;
    }

    /**
     * Leaves all fields at their defaults: null for objects and 0 for create_time.
     */
    public OTCOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read in the Parcel constructor at the same position;
     * a mismatch shifts every later read and can throw a ClassCastException on the BigDecimal
     * casts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.book_id);
        dest.writeString(this.user_id);
        dest.writeString(this.price_type);
        // writeSerializable accepts null, so missing prices or amounts round-trip as null, and
        // other values keep their exact scale.
        dest.writeSerializable(this.dynamic_price_ratio);
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.min_price);
        dest.writeSerializable(this.min_amount);
        dest.writeSerializable(this.max_amount);
        dest.writeString(this.book_type);
        dest.writeString(this.base_coin);
        dest.writeString(this.quote_coin);
        // A null list is written as a -1 length and read back as null by createStringArrayList, so
        // null and empty lists stay distinct.
        dest.writeStringList(this.payment_method_id);
        // writeTypedList writes each OTCPaymentMethod through its own writeToParcel without class
        // names, so reading it back needs OTCPaymentMethod.CREATOR.
        dest.writeTypedList(this.payment_method);
        dest.writeSerializable(this.volume);
        dest.writeSerializable(this.volume_waiting);
        dest.writeSerializable(this.volume_success);
        dest.writeSerializable(this.fee);
        dest.writeSerializable(this.fee_remain);
        dest.writeString(this.user_real_name);
        dest.writeString(this.status);
        dest.writeLong(this.create_time);
        // flags are passed on so the nested User is written under the same write context.
        dest.writeParcelable(this.user, flags);
        dest.writeSerializable(this.user_stat);
    }

    public OTCOrder(Parcel in) {
        this.book_id = in.readString();
        this.user_id = in.readString();
        this.price_type = in.readString();
        this.dynamic_price_ratio = (BigDecimal) in.readSerializable();
        this.price = (BigDecimal) in.readSerializable();
        this.min_price = (BigDecimal) in.readSerializable();
        this.min_amount = (BigDecimal) in.readSerializable();
        this.max_amount = (BigDecimal) in.readSerializable();
        this.book_type = in.readString();
        this.base_coin = in.readString();
        this.quote_coin = in.readString();
        this.payment_method_id = in.createStringArrayList();
        this.payment_method = in.createTypedArrayList(OTCPaymentMethod.CREATOR);
        this.volume = (BigDecimal) in.readSerializable();
        this.volume_waiting = (BigDecimal) in.readSerializable();
        this.volume_success = (BigDecimal) in.readSerializable();
        this.fee = (BigDecimal) in.readSerializable();
        this.fee_remain = (BigDecimal) in.readSerializable();
        this.user_real_name = in.readString();
        this.status = in.readString();
        this.create_time = in.readLong();
        // User's class loader lets the Parcel resolve the nested class when unparceling.
        this.user = in.readParcelable(User.class.getClassLoader());
        // Unchecked cast: the map's generic types are not checked at read time, so a wrong value
        // type would fail only when an entry is used.
        this.user_stat = (HashMap<String, BigDecimal>) in.readSerializable();
    }

    /**
     * Android calls createFromParcel to rebuild orders and newArray to allocate arrays of them.
     */
    public static final Parcelable.Creator<OTCOrder> CREATOR = new Parcelable.Creator<OTCOrder>() {
        @Override
        public OTCOrder createFromParcel(Parcel source) {
            return new OTCOrder(source);
        }

        @Override
        public OTCOrder[] newArray(int size) {
            return new OTCOrder[size];
        }
    };
}
