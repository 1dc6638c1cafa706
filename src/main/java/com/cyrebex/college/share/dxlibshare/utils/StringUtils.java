package com.cyrebex.college.share.dxlibshare.utils;

/**
 * 字符串判断
 */
public class StringUtils {
    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
