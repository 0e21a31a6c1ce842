package com.prisania.prisania.application;

import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.x509.X509V3CertificateGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.Enumeration;

/**
 * The device's "AndroidKeyStore" as the host has it: the JVM has no such provider, so an
 * in-memory key store (the JVM's PKCS12 kept in memory) answers under that name. Like a device's,
 * it is one store that keeps its keys across starts of the app, and it makes EC key pairs
 * (KeyPairGenerator "EC" with a KeyGenParameterSpec), keeping each under its alias with a
 * self-signed certificate that carries the public key.
 */
public class HostKeyStore extends KeyStoreSpi {

    /** Installs the provider once per JVM. */
    static void install() {
        if (Security.getProvider("AndroidKeyStore") != null) return;
        Provider provider = new Provider("AndroidKeyStore", "1.0", "in-memory key store of the host") {
            private static final long serialVersionUID = 1L;
        };
        provider.put("KeyStore.AndroidKeyStore", HostKeyStore.class.getName());
        provider.put("KeyPairGenerator.EC", EcKeyPairs.class.getName());
        Security.addProvider(provider);
    }

    private static KeyStore device;

    private final KeyStore store;

    public HostKeyStore() throws KeyStoreException {
        store = device();
    }

    private static synchronized KeyStore device() throws KeyStoreException {
        if (device == null) {
            device = KeyStore.getInstance("PKCS12");
            try {
                device.load(null, null);
            } catch (IOException | GeneralSecurityException e) {
                throw new KeyStoreException(e);
            }
        }
        return device;
    }

    /** The device's store is always open: the app's load(null) reads nothing and keeps the keys. */
    @Override public void engineLoad(InputStream in, char[] password) {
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
            return store.getKey(alias, password);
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

    /** Makes an EC key pair for the spec's curve and keeps it in the store under the spec's alias. */
    public static final class EcKeyPairs extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override public void initialize(int keySize, SecureRandom random) {
            throw new InvalidParameterException("a KeyGenParameterSpec is needed");
        }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
        }

        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(spec.getAlgorithmParameterSpec());
                KeyPair pair = generator.generateKeyPair();
                X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
                certificate.setSerialNumber(spec.getCertificateSerialNumber());
                certificate.setSubjectDN(spec.getCertificateSubject());
                certificate.setIssuerDN(spec.getCertificateSubject());
                certificate.setNotBefore(spec.getCertificateNotBefore());
                certificate.setNotAfter(spec.getCertificateNotAfter());
                certificate.setPublicKey(pair.getPublic());
                certificate.setSignatureAlgorithm("SHA256withECDSA");
                Certificate[] chain = {certificate.generate(pair.getPrivate())};
                device().setKeyEntry(spec.getKeystoreAlias(), pair.getPrivate(), null, chain);
                return pair;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private interface StoreCall<T> {
        T run() throws GeneralSecurityException;
    }

    /** The store is always open; a failure here is a fault. */
    private static <T> T call(StoreCall<T> call) {
        try {
            return call.run();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
