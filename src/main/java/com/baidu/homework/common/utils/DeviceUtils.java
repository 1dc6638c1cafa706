/*
 * Compares the given name, ignoring case, with Build's brand or manufacturer, or with its model; a
 * null argument throws NullPointerException.
 */
package com.baidu.homework.common.utils;

import android.os.Build;

/**
 * Checks on the device's brand and model.
 */
public class DeviceUtils {

    public static boolean isBrand(String brand) {
        return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isModel(String model) {
        return model.equalsIgnoreCase(Build.MODEL);
    }
}
