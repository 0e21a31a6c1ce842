/*
 * Holds an identity submission's document type, country, name, code, three image references and
 * its review state, and passes them between Android components as a Parcel. All eight fields are
 * Strings with getters but no setters, so values are set directly on the public fields or by
 * unparceling.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IdentityState implements Parcelable {
    public String type;    // id_card passport
    public String country;
    public String name;
    public String code;
    public String img_front;
    public String img_back;
    public String img_handheld;
    public String state;  // 提交状态（pending:审核中，passed:审核通过，rejected:审核未通过）

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getImg_front() {
        return img_front;
    }

    public String getImg_back() {
        return img_back;
    }

    public String getImg_handheld() {
        return img_handheld;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(country);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(img_front);
        dest.writeString(img_back);
        dest.writeString(img_handheld);
        dest.writeString(state);
    }

    public IdentityState() {
    }

    public IdentityState(Parcel source) {
        type = source.readString();
        country = source.readString();
        name = source.readString();
        code = source.readString();
        img_front = source.readString();
        img_back = source.readString();
        img_handheld = source.readString();
        state = source.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays.
     */
    public static final Creator<IdentityState> CREATOR = new Creator<IdentityState>() {
        @Override
        public IdentityState createFromParcel(Parcel source) {
            return new IdentityState(source);
        }

        @Override
        public IdentityState[] newArray(int size) {
            return new IdentityState[size];
        }
    };
}
