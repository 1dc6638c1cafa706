package com.baidu.homework.common.utils;

import android.text.TextUtils;

/**
 * 字符串转换器
 *
 */

public class NumberParseUtils {
    /**
     * String转换为long
     * 
     * @param s
     *            要转换的字符串
     * @return 转换后的整数
     */
    public static long parseLong(String s) {
        return parseLongOrDefault(s, 0);
    }

    /**
     * 默认轻量级实现
     * String转换为long
     * 
     * @param s
     *            要转换的字符串
     * @param def
     *            转换失败的默认值
     * @return 转换后的整数
     */
    public static long parseLongOrDefault(String s, long def) {
        long value = def;
        if (TextUtils.isEmpty(s)) {
            return value;
        }
        try {
            value = Long.parseLong(s);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }

    /**
     * String转换为int
     * 
     * @param s
     *            要转换的字符串
     * @return 转换后的整数
     */
    public static int parseInt(String s) {
        return parseIntOrDefault(s, 0);
    }

    /**
     * 默认轻量级实现
     * String转换为int
     * 
     * @param s
     *            要转换的字符串
     * @param def
     *            转换失败的默认值
     * @return 转换后的整数
     */
    public static int parseIntOrDefault(String s, int def) {
        int value = def;
        if (TextUtils.isEmpty(s)) {
            return value;
        }
        try {
            value = Integer.parseInt(s);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }

    /**
     * String转换为float
     * 
     * @param s
     *            要转换的字符串
     * @return 转换后的浮点数
     */
    public static Float parseFloat(String s) {
        return parseFloatOrDefault(s, 0.0f);
    }

    /**
     * 默认轻量实现
     * String转换为float
     * 
     * @param s
     *            要转换的字符串
     * @param def
     *            转换失败的默认值
     * @return 转换后的浮点数
     */
    public static Float parseFloatOrDefault(String s, float def) {
        float value = def;
        if (TextUtils.isEmpty(s)) {
            return value;
        }
        try {
            value = Float.parseFloat(s);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }

}
