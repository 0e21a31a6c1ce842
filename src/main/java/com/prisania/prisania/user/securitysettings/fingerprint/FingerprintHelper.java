/*
 * Pairs FingerprintManagerCompat with an EC signing key in the Android keystore, stored under
 * keyName, so that one fingerprint unlocks one signature over data. createKey makes the pair and
 * requires user authentication for signing. startListening loads the private key, prepares a
 * SHA256withECDSA Signature and passes it to authenticate as a CryptoObject.
 * onAuthenticationSucceeded then signs data with that unlocked Signature and hands the bytes to
 * Callback. A non-null cancellationSignal marks a running scan, and selfCancelled keeps the error
 * caused by stopListening away from the callback. getPublicKey and verify let the other side check
 * the signature.
 */
package com.prisania.prisania.user.securitysettings.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.prisania.prisania.util.KeyStoreUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;

public class FingerprintHelper extends FingerprintManagerCompat.AuthenticationCallback {
    /**
     * Keystore alias used by every key method in this class.
     */
    public String keyName;
    /**
     * The bytes signed after a successful scan; set once in the constructor.
     */
    public byte[] data;

    public FingerprintManagerCompat fingerprintManager;
    public KeyStore keyStore;
    public CancellationSignal cancellationSignal;

    // used in onAuthenticationError to ignore errors caused by our own cancellation
    public boolean selfCancelled;

    public Callback callback;

    public interface Callback {
        void onAuthenticated(byte[] signature);

        void onError(int errMsgId, String errString);

        void onFailed();
    }

    /**
     * The store is not loaded here; each method calls load(null) itself before using it.
     */
    public FingerprintHelper(Context context, String keyName, byte[] data) {
        this.keyName = keyName;
        this.data = data;

        fingerprintManager = FingerprintManagerCompat.from(context);

        try {
            keyStore = KeyStore.getInstance(KeyStoreUtils.ANDROID_KEY_STORE);
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * With no sensor or no enrolled fingerprint, startListening returns false before touching the
     * keystore.
     */
    public boolean isFingerprintAuthAvailable() {
        return fingerprintManager != null
                && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Returns true when a scan is started or already running. Returns false when fingerprints are
     * unavailable, or when the key is missing or cannot be loaded or used.
     */
    public boolean startListening() {
        if (!isFingerprintAuthAvailable())
            return false;

        // Returning early avoids a second authenticate call while the first scan is still active.
        if (cancellationSignal != null)
            return true;

        FingerprintManagerCompat.CryptoObject obj;
        try {
            // getting the private key from the keystore
            Signature signature = Signature.getInstance("SHA256withECDSA");
            // The Android keystore has no file or password, so it is opened with load(null).
            keyStore.load(null);

            // Keystore keys take no password, hence the null argument.
            PrivateKey key = (PrivateKey) keyStore.getKey(keyName, null);

            // the key doesn't exist in the store
            if (null == key)
                return false;

            // initSign works even though the key requires authentication; sign() only succeeds
            // after the fingerprint has authorized this CryptoObject.
            signature.initSign(key);

            obj = new FingerprintManagerCompat.CryptoObject(signature);
        } catch (NoSuchAlgorithmException
                | CertificateException
                | IOException
                | InvalidKeyException
                | KeyStoreException
                | UnrecoverableKeyException e) {
            return false;
        }

        // The new signal marks the scan as running, and selfCancelled is cleared so that errors
        // from this scan reach the callback.
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;

        fingerprintManager.authenticate(obj, 0, cancellationSignal, this, null);

        return true;
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            // The flag is set before cancel so that the cancellation error arriving in
            // onAuthenticationError is dropped.
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Marked for API 23 because KeyGenParameterSpec starts there. The method generates a P-256
     * pair for signing with SHA-256 that needs a fresh fingerprint for each use. It returns null
     * if any of the caught exceptions is thrown.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public KeyPair createKey() {
        KeyPair keyPair = null;
        try {
            keyStore.load(null);


            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setUserAuthenticationRequired(true);

            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KeyStoreUtils.ANDROID_KEY_STORE);
            keyPairGenerator.initialize(builder.build());
            keyPair = keyPairGenerator.generateKeyPair();
        } catch (NoSuchAlgorithmException
                | CertificateException
                | InvalidAlgorithmParameterException
                | IOException
                | NoSuchProviderException e) {

        }
        return keyPair;
    }

    /**
     * Removes the entry under keyName; any failure to load or delete is ignored.
     */
    public void deleteKey() {
        try {
            keyStore.load(null);
            keyStore.deleteEntry(keyName);
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException e) {

        }
    }

    /**
     * The public key is read from the certificate the keystore keeps with the pair. The result is
     * null when no entry exists or loading fails.
     */
    public PublicKey getPublicKey() {
        PublicKey key = null;
        try {
            keyStore.load(null);
            Certificate certificate = keyStore.getCertificate(keyName);
            if (certificate != null) {
                key = certificate.getPublicKey();
            }
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException e) {

        }

        return key;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Errors from our own stopListening are filtered out; all others reach the callback as a
        // String.
        if (!selfCancelled) {
            if (callback != null)
                callback.onError(errMsgId, errString.toString());
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // This is the CryptoObject passed in startListening, now authorized, so its Signature can
        // sign data.
        FingerprintManagerCompat.CryptoObject object = result.getCryptoObject();
        Signature signature = object.getSignature();

        if (signature != null) {
            try {
                signature.update(data);
                byte[] sigBytes = signature.sign();
                if (callback != null)
                    callback.onAuthenticated(sigBytes);
            } catch (SignatureException e) {
                // Local signing failures are reported with code -1.
                if (callback != null)
                    callback.onError(-1, "Signature exception");
            }
        } else {
            if (callback != null)
                callback.onError(-1, "Signature null");
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // Called for a finger that was read but did not match; the scan keeps running, and the
        // dialog counts these calls.
        if (callback != null)
            callback.onFailed();
    }

    /**
     * Verify the data and its digital signature
     *
     * @param publicKey The public key used to sign the data
     * @param data      The data to verify
     * @param sigBytes  The digital signature
     * @return Whether the data and its digital signature match.
     */
    public boolean verify(PublicKey publicKey, byte[] data, byte[] sigBytes) {
        try {
            // A fresh Signature that does not use the keystore, so any EC public key can be
            // checked. Any of the caught exceptions yields false.
            Signature signer = Signature.getInstance("SHA256withECDSA");
            signer.initVerify(publicKey);
            signer.update(data);
            return signer.verify(sigBytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            return false;
        }
    }

}
