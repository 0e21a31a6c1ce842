/*
 * Reply for setting up two-step verification: a key and a qrcode string, plus flags telling
 * whether an old tfa token and an SMS token are also required.
 */
package com.prisania.prisania.model.api.bean;

public class TwoStepResponse {
    public String key;
    public String qrcode;
    public boolean require_old_tfa_token;
    public boolean require_sms_token;

    public String getKey() {
        return key;
    }

    public String getQrcode() {
        return qrcode;
    }

    public boolean isRequire_sms_token() {
        return require_sms_token;
    }

    public boolean isRequire_old_tfa_token() {
        return require_old_tfa_token;
    }
}
