package com.baidu.homework.common.utils;

/**
 * The kind of device: {@link #TYPE_PHONE} or {@link #TYPE_PAD}.
 */
public class DeviceTypeUtils {

    public static final int TYPE_PHONE = 0;
    public static final int TYPE_PAD = 1;

    public static int getDeviceType() {
        return ScreenUtils.isLargeScreen() ? TYPE_PAD : TYPE_PHONE;
    }
}
