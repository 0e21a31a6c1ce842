// Stand-in for TRON's ECKey: a secp256k1 key (bitcoinj's ECKey underneath) with uncompressed public key and r|s|recovery-id signatures.
package org.tron.common.crypto;

import org.bitcoinj.core.Utils;

import java.math.BigInteger;
import java.util.Arrays;

public class ECKey {
    private final org.bitcoinj.core.ECKey key;

    private ECKey(org.bitcoinj.core.ECKey key) {
        this.key = key;
    }

    public static ECKey fromPrivate(BigInteger privKey) {
        return new ECKey(org.bitcoinj.core.ECKey.fromPrivate(privKey, false));
    }

    /** The uncompressed public key: 0x04 followed by the 32-byte x and y. */
    public byte[] getPubKey() {
        return key.getPubKey();
    }

    /** Signs a 32-byte hash (deterministic k, low s) and finds the recovery id that gives back this key. */
    public ECDSASignature sign(byte[] hash) {
        org.bitcoinj.core.Sha256Hash message = org.bitcoinj.core.Sha256Hash.wrap(hash);
        org.bitcoinj.core.ECKey.ECDSASignature sig = key.sign(message);
        for (int recId = 0; recId < 4; recId++) {
            org.bitcoinj.core.ECKey recovered = org.bitcoinj.core.ECKey.recoverFromSignature(recId, sig, message, false);
            if (recovered != null && Arrays.equals(recovered.getPubKey(), key.getPubKey())) {
                return new ECDSASignature(sig.r, sig.s, (byte) recId);
            }
        }
        throw new IllegalStateException("no recovery id matches the signing key");
    }

    public static class ECDSASignature {
        public final BigInteger r, s;
        public final byte v;

        public ECDSASignature(BigInteger r, BigInteger s, byte v) {
            this.r = r;
            this.s = s;
            this.v = v;
        }

        /** 65 bytes: r (32), s (32), recovery id (1). */
        public byte[] toByteArray() {
            byte[] out = new byte[65];
            System.arraycopy(Utils.bigIntegerToBytes(r, 32), 0, out, 0, 32);
            System.arraycopy(Utils.bigIntegerToBytes(s, 32), 0, out, 32, 32);
            out[64] = v;
            return out;
        }
    }
}
