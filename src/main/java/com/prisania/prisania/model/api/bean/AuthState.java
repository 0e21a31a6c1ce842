/*
 * Mutable set of four boolean flags (tfa, email, pay_password and fingerprint), each with a getter
 * and a setter.
 */
package com.prisania.prisania.model.api.bean;

public class AuthState {

    /**
     * All four flags are primitives, so each starts false until its setter or a deserializer
     * assigns it.
     */
    public boolean tfa;
    public boolean email;
    public boolean pay_password;
    public boolean fingerprint;


    public boolean isTfa() {
        return tfa;
    }

    public void setTfa(boolean tfa) {
        this.tfa = tfa;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isPay_password() {
        return pay_password;
    }

    public void setPay_password(boolean pay_password) {
        this.pay_password = pay_password;
    }

    public boolean isFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(boolean fingerprint) {
        this.fingerprint = fingerprint;
    }
}
