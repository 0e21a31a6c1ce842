/*
 * Holds one category record with a no-arg constructor for the store and a Parcel constructor for
 * screen passing; writeToParcel and the Parcel constructor form a matched pair, and CREATOR lets
 * Android rebuild instances from a Parcel.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A channel category of a circle. Stored by ObjectBox (the store id is the numeric category_id,
 * set by ChatClient.putCategory) and passed between screens as a Parcelable.
 */
@Entity
public class Category implements Parcelable {

    /**
     * With assignable set, the store keeps the id the code puts here instead of issuing its own,
     * so putting the same id again replaces that row.
     */
    @Id(assignable = true)
    public long id;
    public String category_id;
    public String circle_id;
    public String name;
    public long create_time;
    public int sort_id;

    public Category() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getSort_id() {
        return sort_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.category_id);
        dest.writeString(this.circle_id);
        dest.writeString(this.name);
        dest.writeLong(this.create_time);
        dest.writeInt(this.sort_id);
    }

    /**
     * The Parcel constructor must match writeToParcel's types as well as its order (long, three
     * strings, long, int); one mismatch shifts every later field.
     */
    public Category(Parcel in) {
        this.id = in.readLong();
        this.category_id = in.readString();
        this.circle_id = in.readString();
        this.name = in.readString();
        this.create_time = in.readLong();
        this.sort_id = in.readInt();
    }

    /**
     * Android looks this static field up by name when unparceling; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
