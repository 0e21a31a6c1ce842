package com.prisania.prisania.application;

import android.security.keystore.KeyGenParameterSpec;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V1CertificateGenerator;

/**
 * The device's "AndroidKeyStore" key pair generators as the host has them: the JVM's own RSA or EC
 * generator makes the pair from the app's KeyGenParameterSpec, and the pair is kept in the
 * device's key store (HostKeyStore) under the spec's alias, with a self-signed certificate of its
 * public key, as the device makes one.
 */
public abstract class HostKeyPairGenerator extends KeyPairGeneratorSpi {

    public static final class Rsa extends HostKeyPairGenerator {
        public Rsa() {
            super("RSA", 2048);
        }
    }

    public static final class Ec extends HostKeyPairGenerator {
        public Ec() {
            super("EC", 256);
        }
    }

    private final String algorithm;
    private final int defaultSize;
    private KeyGenParameterSpec spec;

    HostKeyPairGenerator(String algorithm, int defaultSize) {
        this.algorithm = algorithm;
        this.defaultSize = defaultSize;
    }

    /** As on a device, a key of the key store is described by a KeyGenParameterSpec. */
    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new IllegalArgumentException("AndroidKeyStore keys need a KeyGenParameterSpec");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("not a KeyGenParameterSpec");
        spec = (KeyGenParameterSpec) params;
    }

    @Override
    public KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
            if (spec.getAlgorithmParameterSpec() != null) {
                generator.initialize(spec.getAlgorithmParameterSpec());
            } else {
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : defaultSize);
            }
            KeyPair pair = generator.generateKeyPair();
            X509V1CertificateGenerator certificate = new X509V1CertificateGenerator();
            X500Principal subject = new X500Principal("CN=" + spec.getKeystoreAlias());
            certificate.setSerialNumber(BigInteger.ONE);
            certificate.setIssuerDN(subject);
            certificate.setSubjectDN(subject);
            certificate.setNotBefore(spec.getCertificateNotBefore());
            certificate.setNotAfter(spec.getCertificateNotAfter());
            certificate.setPublicKey(pair.getPublic());
            certificate.setSignatureAlgorithm("SHA256with" + (algorithm.equals("EC") ? "ECDSA" : "RSA"));
            HostKeyStore.keep(spec.getKeystoreAlias(), pair.getPrivate(), certificate.generate(pair.getPrivate()));
            return pair;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
