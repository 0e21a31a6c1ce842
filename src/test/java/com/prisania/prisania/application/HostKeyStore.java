package com.prisania.prisania.application;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

/**
 * The device's "AndroidKeyStore" as the host has it: the JVM has no such provider, so an
 * in-memory key store (the JVM's PKCS12 kept in memory) answers under that name, one for the
 * device, and its key pair generators (HostKeyPairGenerator) put their keys in it.
 */
public class HostKeyStore extends KeyStoreSpi {

    /** The device's keys take no password; the in-memory PKCS12 store keeps them under this one. */
    static final char[] DEVICE = "device".toCharArray();
    private static KeyStore deviceKeys;

    /** Installs the provider once per JVM; each new device (Application) starts with no keys. */
    static void install() {
        try {
            deviceKeys = KeyStore.getInstance("PKCS12");
            deviceKeys.load(null, null);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
        if (Security.getProvider("AndroidKeyStore") != null) return;
        Provider provider = new Provider("AndroidKeyStore", "1.0", "in-memory key store of the host") {
            private static final long serialVersionUID = 1L;
        };
        provider.put("KeyStore.AndroidKeyStore", HostKeyStore.class.getName());
        provider.put("KeyPairGenerator.RSA", HostKeyPairGenerator.Rsa.class.getName());
        provider.put("KeyPairGenerator.EC", HostKeyPairGenerator.Ec.class.getName());
        Security.addProvider(provider);
    }

    /** Keeps a generated pair under alias: the private key, and a certificate of the public key. */
    static void keep(String alias, Key privateKey, Certificate certificate) throws KeyStoreException {
        deviceKeys.setKeyEntry(alias, privateKey, DEVICE, new Certificate[]{certificate});
    }

    private final KeyStore store;

    public HostKeyStore() {
        store = deviceKeys;
    }

    /** The device's store is always there; load(null) opens it as it is. */
    @Override public void engineLoad(InputStream in, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
        if (in != null) store.load(in, password);
    }

    @Override public void engineStore(OutputStream out, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
        try {
            store.store(out, password);
        } catch (KeyStoreException e) {
            throw new IOException(e);
        }
    }

    @Override public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
        try {
            return store.getKey(alias, password == null ? DEVICE : password);
        } catch (KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public Certificate[] engineGetCertificateChain(String alias) {
        return call(() -> store.getCertificateChain(alias));
    }

    @Override public Certificate engineGetCertificate(String alias) {
        return call(() -> store.getCertificate(alias));
    }

    @Override public Date engineGetCreationDate(String alias) {
        return call(() -> store.getCreationDate(alias));
    }

    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        store.setKeyEntry(alias, key, password, chain);
    }

    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        store.setKeyEntry(alias, key, chain);
    }

    @Override public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        store.setCertificateEntry(alias, cert);
    }

    @Override public void engineDeleteEntry(String alias) throws KeyStoreException {
        store.deleteEntry(alias);
    }

    @Override public Enumeration<String> engineAliases() {
        return call(store::aliases);
    }

    @Override public boolean engineContainsAlias(String alias) {
        return call(() -> store.containsAlias(alias));
    }

    @Override public int engineSize() {
        return call(store::size);
    }

    @Override public boolean engineIsKeyEntry(String alias) {
        return call(() -> store.isKeyEntry(alias));
    }

    @Override public boolean engineIsCertificateEntry(String alias) {
        return call(() -> store.isCertificateEntry(alias));
    }

    @Override public String engineGetCertificateAlias(Certificate cert) {
        return call(() -> store.getCertificateAlias(cert));
    }

    private interface StoreCall<T> {
        T run() throws GeneralSecurityException;
    }

    /** The store is always loaded before use (load(null)), as the app does; a failure here is a fault. */
    private static <T> T call(StoreCall<T> call) {
        try {
            return call.run();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
