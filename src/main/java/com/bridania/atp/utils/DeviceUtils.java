/*
 * Exposes device details: a device type cached in a static field after the first lookup, the
 * Android ID, and the carrier name from PrivateApis.
 */
package com.bridania.atp.utils;

import com.baidu.homework.common.utils.DeviceTypeUtils;
import com.dradenor.privacy.PrivateApis;

import app.net.config.AppContextHolder;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

    public static int cachedType = -1;

    public static int getCachedType() {
        // -1 marks the cache as empty, so if the lookup itself returns -1 it is repeated on every
        // call.
        if (cachedType != -1) {
            return cachedType;
        }

        cachedType = DeviceTypeUtils.getDeviceType();

        return cachedType;
    }

    /**
     * 获取 Android ID
     */
    public static String getAndroidId() {
        try {
            return PrivateApis.getAndroidId(AppContextHolder.getContext());
        } catch (Exception e) {
            // Any exception while reading the ID yields an empty string instead.
            return "";
        }
    }

    /**
     * 获取运营商名称
     */
    public static String getProviderName() {
        return PrivateApis.getProviderName(AppContextHolder.getContext(), "未知");
    }
}
