// Stand-in for TRON's Hash: Keccak-256 (the pre-standard SHA-3 used for addresses).
package org.tron.common.crypto;

import org.spongycastle.crypto.digests.KeccakDigest;

public class Hash {
    public static byte[] sha3(byte[] input) {
        KeccakDigest digest = new KeccakDigest(256);
        digest.update(input, 0, input.length);
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return out;
    }
}
