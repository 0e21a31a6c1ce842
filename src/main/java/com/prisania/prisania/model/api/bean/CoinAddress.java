/*
 * Holds a deposit address, its QR code as a URL and as text, and a deposit confirmation count;
 * unlike the parcelable beans it has only getters.
 */
package com.prisania.prisania.model.api.bean;

public class CoinAddress {
    public String address;
    public String qrcode_url;
    public int deposit_confirm_number;
    public String qrcode_text;

    public String getAddress() {
        return address;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public int getDeposit_confirm_number() {
        return deposit_confirm_number;
    }

    public String getQrcode_text() {
        return qrcode_text;
    }
}
