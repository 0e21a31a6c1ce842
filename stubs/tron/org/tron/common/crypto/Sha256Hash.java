// Stand-in for TRON's Sha256Hash: SHA-256 digests.
package org.tron.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Hash {
    private final byte[] bytes;

    private Sha256Hash(byte[] bytes) {
        this.bytes = bytes;
    }

    public static byte[] hash(byte[] input) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Sha256Hash of(byte[] contents) {
        return new Sha256Hash(hash(contents));
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
