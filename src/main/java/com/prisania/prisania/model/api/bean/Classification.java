/*
 * Names one classification entry with its own id and the id of its parent. It parcels the three
 * strings id, name and parent_id in that fixed order, and the Parcel constructor reads them back
 * the same way.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Classification implements Parcelable {

    public String id;
    public String name;
    /**
     * Holds another entry's id; nothing here checks that such an entry exists.
     */
    public String parent_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(parent_id);
    }

    public Classification() {
    }

    /**
     * Must read fields in the order writeToParcel wrote them.
     */
    public Classification(Parcel in) {
        id = in.readString();
        name = in.readString();
        parent_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Classification> CREATOR = new Creator<Classification>() {
        @Override
        public Classification createFromParcel(Parcel in) {
            return new Classification(in);
        }

        @Override
        public Classification[] newArray(int size) {
            return new Classification[size];
        }
    };
}
