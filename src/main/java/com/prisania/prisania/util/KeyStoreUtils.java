package com.prisania.prisania.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * RSA encryption with a key pair kept in the AndroidKeyStore, so what it encrypts can only be
 * read back on this device.
 */
public class KeyStoreUtils {

    public static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    public static final String RSA_MODE = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts data with the public key of alias, creating the key pair on first use. Returns null
     * if the key store fails.
     */
    public static byte[] rsaEncrypt(String alias, byte[] data) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            if (!keyStore.containsAlias(alias)) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
                generator.initialize(new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build());
                generator.generateKeyPair();
            }
            PublicKey publicKey = keyStore.getCertificate(alias).getPublicKey();
            Cipher cipher = Cipher.getInstance(RSA_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts what rsaEncrypt made with the same alias. Returns null when the key is missing or
     * the data does not decrypt.
     */
    public static byte[] rsaDecrypt(String alias, byte[] data) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
            if (privateKey == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(RSA_MODE);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
