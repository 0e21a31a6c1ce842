/*
 * Describes one TRON token, TRC10 or TRC20, and lets it travel between Android components as a
 * Parcelable. getUUID picks the identifier by token type. writeToParcel and the Parcel constructor
 * copy all eight fields in one fixed order.
 */
package com.prisania.prisania.model.hdwallet;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 波场 token
 */
public class TRXToken implements Parcelable {

    /** 缩写 */
    public String abbr;
    /** 合约地址 */
    public String contractAddress;
    /** 小数点 */
    public int decimal;
    /** 图片地址 */
    public String imgUrl;
    public String name;
    /** 类型 trc10 | trc20 */
    public String tokenType;
    public String tokenId;
    /**
     * The seven-argument constructor does not set it, so it starts false until setEnabled is
     * called; it is still written to the parcel.
     */
    public boolean isEnabled;

    public TRXToken(String abbr, String contractAddress, int decimal, String imgUrl, String name, String tokenType, String tokenId) {
        this.abbr = abbr;
        this.contractAddress = contractAddress;
        this.decimal = decimal;
        this.imgUrl = imgUrl;
        this.name = name;
        this.tokenType = tokenType;
        this.tokenId = tokenId;
    }

    /**
     * TextUtils.equals accepts null, so a null tokenType or any type other than trc10 returns
     * contractAddress.
     */
    public String getUUID() {
        if (TextUtils.equals(tokenType, "trc10")) {
            return tokenId;
        } else {
            return contractAddress;
        }
    }

    public String getAbbr() {
        return abbr;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public int getDecimal() {
        return decimal;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public String getName() {
        return name;
    }

    /**
     * Leaves every field null, zero or false.
     */
    public TRXToken() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field; changing one without the
        // other shifts each read into the wrong field.
        dest.writeString(this.abbr);
        dest.writeString(this.contractAddress);
        dest.writeInt(this.decimal);
        dest.writeString(this.imgUrl);
        dest.writeString(this.name);
        dest.writeString(this.tokenType);
        dest.writeString(this.tokenId);
        // The boolean travels as a byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
    }

    public TRXToken(Parcel in) {
        this.abbr = in.readString();
        this.contractAddress = in.readString();
        this.decimal = in.readInt();
        this.imgUrl = in.readString();
        this.name = in.readString();
        this.tokenType = in.readString();
        this.tokenId = in.readString();
        this.isEnabled = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single tokens and arrays of them from a
     * Parcel.
     */
    public static final Creator<TRXToken> CREATOR = new Creator<TRXToken>() {
        @Override
        public TRXToken createFromParcel(Parcel source) {
            return new TRXToken(source);
        }

        @Override
        public TRXToken[] newArray(int size) {
            return new TRXToken[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
