package com.prisania.prisania.util;

import com.prisania.prisania.model.hdwallet.HDWallet;
import com.prisania.prisania.model.hdwallet.Wallet;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Sha256Hash;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Creates, stores and opens the local HD wallet. The BIP39 seed is kept AES-encrypted under a key
 * derived from the wallet password (PBKDF2-SHA256 with a random salt), with a hash of that key to
 * check the password. The root public key lets the wallet show BTC and ETH addresses without the
 * password; the TRX address (hardened path) is computed once at creation and kept encrypted with
 * the device key store.
 */
public class WalletUtils {

    public static final String WALLET_FILE = "hd_wallet";
    /** The key store alias that encrypts the TRX address; HDWalletMainFragment decrypts with it. */
    public static final String KEY_ALIAS = "wallet";
    public static final String TRX_PATH = "/44H/195H/0H";
    public static final int PBKDF2_ITERATIONS = 10000;

    /**
     * Builds the wallet of a mnemonic, encrypts it with password and stores it, replacing any
     * wallet stored before. Returns null if any step fails.
     */
    public static Wallet createWallet(String mnemonic, String password) {
        try {
            byte[] seed = ExtMnemonicUtils.generateSeed(mnemonic, "");
            HDWallet hdWallet = new HDWallet(seed);

            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[16];
            random.nextBytes(salt);
            byte[] key = deriveKey(password, salt);
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(seed);
            // The IV is stored in front of the cipher text.
            byte[] encryptSeed = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, encryptSeed, 0, iv.length);
            System.arraycopy(encrypted, 0, encryptSeed, iv.length, encrypted.length);

            byte[] trxAddress = KeyStoreUtils.rsaEncrypt(KEY_ALIAS,
                    getTRXAddress(hdWallet).getBytes(StandardCharsets.UTF_8));
            if (trxAddress == null) {
                return null;
            }

            Wallet wallet = new Wallet(KEY_ALIAS, Numeric.toHexString(sha256(key)),
                    Numeric.toHexString(encryptSeed), Numeric.toHexString(salt), hdWallet.getRootPubB58());
            wallet.setEncryptTrxAddress(Numeric.toHexString(trxAddress));
            StorageUtils.store(WALLET_FILE, wallet);
            return wallet;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The stored wallet, or null when there is none.
     */
    public static Wallet getWallet() {
        return StorageUtils.read(WALLET_FILE, Wallet.class);
    }

    public static void deleteWallet() {
        StorageUtils.store(WALLET_FILE, null);
    }

    /**
     * The BIP39 seed of wallet, or null when password is wrong (or there is no wallet).
     */
    public static byte[] getRootSeed(Wallet wallet, String password) {
        if (wallet == null || password == null) {
            return null;
        }
        try {
            byte[] key = deriveKey(password, Numeric.hexStringToByteArray(wallet.getEncryptSalt()));
            if (!MessageDigest.isEqual(sha256(key), Numeric.hexStringToByteArray(wallet.getHashPwd()))) {
                return null;
            }
            byte[] encryptSeed = Numeric.hexStringToByteArray(wallet.getEncryptSeed());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(encryptSeed, 0, 16));
            return cipher.doFinal(encryptSeed, 16, encryptSeed.length - 16);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] deriveKey(String password, byte[] salt) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA256Digest());
        generator.init(password.getBytes(StandardCharsets.UTF_8), salt, PBKDF2_ITERATIONS);
        return ((KeyParameter) generator.generateDerivedParameters(256)).getKey();
    }

    public static byte[] sha256(byte[] data) {
        return Sha256Hash.hash(data);
    }

    /**
     * The base58check TRX address of TRX_PATH: 0x41 and the last 20 bytes of the Keccak-256 hash
     * of the public key (without its format byte), the same owner address HDWallet signs with.
     */
    public static String getTRXAddress(HDWallet hdWallet) {
        byte[] publicKey = hdWallet.getPublicKey(TRX_PATH);
        byte[] hash = Hash.sha3(Arrays.copyOfRange(publicKey, 1, publicKey.length));
        byte[] address = Arrays.copyOfRange(hash, 11, hash.length);
        address[0] = 0x41;
        byte[] check = Sha256Hash.hashTwice(address);
        byte[] addressWithCheck = Arrays.copyOf(address, address.length + 4);
        System.arraycopy(check, 0, addressWithCheck, address.length, 4);
        return Base58.encode(addressWithCheck);
    }
}
