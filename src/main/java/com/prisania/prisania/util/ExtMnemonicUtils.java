package com.prisania.prisania.util;

import org.web3j.crypto.MnemonicUtils;

import java.security.SecureRandom;

/**
 * web3j's BIP39 mnemonic helpers, plus generating a fresh phrase.
 */
public class ExtMnemonicUtils extends MnemonicUtils {

    /**
     * A new 12-word English phrase (128 bits of entropy), words separated by single spaces.
     */
    public static String generateMnemonic() {
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        return generateMnemonic(entropy);
    }
}
