/*
 * Plain holder for one wallet's stored values: alias, hashed password, encrypted seed and salt, a
 * Base58 public value and an encrypted TRX address. The constructor fills everything except
 * encryptTrxAddress, which stays null until setEncryptTrxAddress is called. Fields are public, so
 * they can also be changed without the accessors.
 */
package com.prisania.prisania.model.hdwallet;

public class Wallet {
    public String alias;
    public String hashPwd;
    public String encryptSeed;
    public String encryptSalt;
    public String pubB58;
    public String encryptTrxAddress;

    public Wallet(String alias, String hashPwd, String encryptSeed, String encryptSalt, String pubB58) {
        this.alias = alias;
        this.hashPwd = hashPwd;
        this.encryptSeed = encryptSeed;
        this.encryptSalt = encryptSalt;
        this.pubB58 = pubB58;
    }

    public String getAlias() {
        return alias;
    }

    public String getHashPwd() {
        return hashPwd;
    }

    public String getEncryptSeed() {
        return encryptSeed;
    }

    public String getEncryptSalt() {
        return encryptSalt;
    }

    public String getPubB58() {
        return pubB58;
    }

    public String getEncryptTrxAddress() {
        return encryptTrxAddress;
    }

    public void setEncryptTrxAddress(String encryptTrxAddress) {
        this.encryptTrxAddress = encryptTrxAddress;
    }

}
