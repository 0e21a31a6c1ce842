/*
 * Auth reply that says whether paying is allowed and carries a fingerprint nonce and a list of
 * factor strings.
 */
package com.prisania.prisania.model.api.bean;

import java.util.List;

public class AuthResponse {
    public boolean is_allow_pay;
    public String fingerprint_nonce;
    public List<String> factors;

    public boolean is_allow_pay() {
        return is_allow_pay;
    }

    public String getFingerprint_nonce() {
        return fingerprint_nonce;
    }

    public List<String> getFactors() {
        return factors;
    }
}
