/*
 * Hashes text with MD5 and formats the 16-byte digest as 32 lowercase hex characters.
 */
package com.cyrebex.college.share.dxlibshare.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Util {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns a byte of -1 into 255, so it prints as ff.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
