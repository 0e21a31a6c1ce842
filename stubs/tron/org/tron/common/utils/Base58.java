// Stand-in for TRON's Base58: the Bitcoin base-58 alphabet, leading zero bytes written as '1'.
package org.tron.common.utils;

import java.math.BigInteger;

public class Base58 {
    private static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    private static final BigInteger BASE = BigInteger.valueOf(58);

    public static String encode(byte[] input) {
        StringBuilder sb = new StringBuilder();
        for (BigInteger n = new BigInteger(1, input); n.signum() > 0; n = n.divide(BASE)) {
            sb.append(ALPHABET.charAt(n.mod(BASE).intValue()));
        }
        for (int i = 0; i < input.length && input[i] == 0; i++) sb.append('1');
        return sb.reverse().toString();
    }

    /** Throws IllegalArgumentException on a character outside the alphabet. */
    public static byte[] decode(String input) {
        BigInteger n = BigInteger.ZERO;
        int zeros = 0;
        while (zeros < input.length() && input.charAt(zeros) == '1') zeros++;
        for (int i = 0; i < input.length(); i++) {
            int digit = ALPHABET.indexOf(input.charAt(i));
            if (digit < 0) throw new IllegalArgumentException("not base58: " + input.charAt(i));
            n = n.multiply(BASE).add(BigInteger.valueOf(digit));
        }
        byte[] number = n.signum() == 0 ? new byte[0] : n.toByteArray();
        int skip = number.length > 0 && number[0] == 0 ? 1 : 0;
        byte[] out = new byte[zeros + number.length - skip];
        System.arraycopy(number, skip, out, zeros, number.length - skip);
        return out;
    }
}
