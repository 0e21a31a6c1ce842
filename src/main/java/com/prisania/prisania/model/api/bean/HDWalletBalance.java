/*
 * Carries one coin balance for a wallet address, optionally linked to an erc20 Coin or a TRXToken,
 * and moves it between Android components as a Parcel. Parcel values carry no names, so
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order. CREATOR
 * is the entry point Android uses to rebuild instances.
 */
package com.prisania.prisania.model.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.prisania.model.hdwallet.TRXToken;

import java.math.BigDecimal;

public class HDWalletBalance implements Parcelable {
	public String coin;
	public String address;
	public BigDecimal balance;
	public BigDecimal balance_usd;
	public String icon_url;
	/**
	 * Left null by both constructors; set only through setErc20 or by unparceling.
	 */
	public Coin erc20;
	/**
	 * Set only by the six-argument constructor or by unparceling; null otherwise.
	 */
	public TRXToken trxToken;

	public TRXToken getTrxToken() {
		return trxToken;
	}

	public Coin getErc20 () {
		return erc20;
	}
	
	public String getIcon_url() {
		return icon_url;
	}

	public String getCoin() {
		return coin;
	}

	public String getAddress() {
		return address;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public BigDecimal getBalance_usd() {
		return balance_usd;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public void setBalance_usd(BigDecimal balance_usd) {
		this.balance_usd = balance_usd;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public void setErc20(Coin erc20) {
		this.erc20 = erc20;
	}

	/**
	 * Leaves erc20 and trxToken null.
	 */
	public HDWalletBalance(String coin, String address, BigDecimal balance, BigDecimal balance_usd, String icon_url) {
		this.coin = coin;
		this.address = address;
		this.balance = balance;
		this.balance_usd = balance_usd;
		this.icon_url = icon_url;
	}

	public HDWalletBalance(String coin, String address, BigDecimal balance, BigDecimal balance_usd, String icon_url, TRXToken trxToken) {
		this.coin = coin;
		this.address = address;
		this.balance = balance;
		this.balance_usd = balance_usd;
		this.icon_url = icon_url;
		this.trxToken = trxToken;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(coin);
		dest.writeString(address);
		// BigDecimal goes through Java serialization, which keeps its exact scale, so 1.50 comes
		// back as 1.50 rather than 1.5; null is also accepted.
		dest.writeSerializable(balance);
		dest.writeSerializable(balance_usd);
		dest.writeString(icon_url);
		// Coin and TRXToken must be Parcelable; a null value is written as a null marker and read
		// back as null.
		dest.writeParcelable(erc20, flags);
		dest.writeParcelable(trxToken, flags);
	}

	public static final Creator<HDWalletBalance> CREATOR = new Creator<HDWalletBalance>() {

		@Override
		public HDWalletBalance createFromParcel(Parcel source) {
			return new HDWalletBalance(source);
		}

		@Override
		public HDWalletBalance[] newArray(int size) {
			return new HDWalletBalance[size];
		}

	};

	/**
	 * Leaves every field null, so values must be filled afterwards through the setters or the
	 * public fields.
	 */
	public HDWalletBalance(){}

	public HDWalletBalance(Parcel source) {
		coin = source.readString();
		address = source.readString();
		balance = (BigDecimal) source.readSerializable();
		balance_usd = (BigDecimal) source.readSerializable();
		icon_url = source.readString();
		// Each nested read uses the class loader of its own type so the Parcel can resolve the
		// concrete class.
		erc20 = source.readParcelable(Coin.class.getClassLoader());
		trxToken = source.readParcelable(TRXToken.class.getClassLoader());
	}
}
