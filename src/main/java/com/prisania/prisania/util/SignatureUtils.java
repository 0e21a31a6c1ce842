package com.prisania.prisania.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters.
 */
public class SignatureUtils {

    /**
     * MD5 (32 lower-case hex digits) of the parameters sorted by name and joined as
     * "k1=v1&k2=v2"; parameters with a null value are left out, as they are not sent either.
     */
    public static String md5Sign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Utils.md5sum(builder.toString());
    }
}
