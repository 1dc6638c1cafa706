package com.baidu.homework.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A stable, non-negative 64-bit number for a text (the first eight bytes of its MD5).
 */
public class HashUtils {

    public static long hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            long value = 0L;
            for (int i = 0; i < 8; i++) {
                value = (value << 8) | (digest[i] & 0xffL);
            }
            return value & Long.MAX_VALUE;
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text).hashCode() & 0x7fffffffL;
        }
    }
}
