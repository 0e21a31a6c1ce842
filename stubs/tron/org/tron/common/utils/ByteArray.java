// Stand-in for TRON's ByteArray: hex and long conversions of byte arrays.
package org.tron.common.utils;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.spongycastle.util.encoders.Hex;

public class ByteArray {
    public static String toHexString(byte[] data) {
        return data == null ? "" : Hex.toHexString(data);
    }

    /** Accepts an optional 0x prefix and an odd number of digits. */
    public static byte[] fromHexString(String hex) {
        if (hex.startsWith("0x") || hex.startsWith("0X")) hex = hex.substring(2);
        if (hex.length() % 2 != 0) hex = "0" + hex;
        return Hex.decode(hex);
    }

    /** 8 bytes, big-endian. */
    public static byte[] fromLong(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static byte[] subArray(byte[] input, int start, int end) {
        return Arrays.copyOfRange(input, start, end);
    }
}
