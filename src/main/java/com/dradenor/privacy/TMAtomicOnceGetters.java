package com.dradenor.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Device values behind the privacy adapters, each read from the system at most once per process
 * and only after the user has agreed to the privacy policy. Before that, and where the system
 * refuses (missing permission, no SIM), the answer is "". A value read once is kept for the rest
 * of the process.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public final class TMAtomicOnceGetters {

    private interface Getter {
        String get(TelephonyManager telephony) throws Exception;
    }

    private static final ConcurrentHashMap<String, String> VALUES = new ConcurrentHashMap<>();

    private TMAtomicOnceGetters() {
    }

    private static String once(String name, Getter getter) {
        String value = VALUES.get(name);
        if (value != null) {
            return value;
        }
        if (!ContextHolder.isInitUserPrivacy() || ContextHolder.getContext() == null) {
            return "";
        }
        try {
            TelephonyManager telephony =
                    (TelephonyManager) ContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            value = getter.get(telephony);
        } catch (Exception e) {
            value = null;
        }
        if (value == null) {
            value = "";
        }
        String previous = VALUES.putIfAbsent(name, value);
        return previous != null ? previous : value;
    }

    public static String getAndroidId() {
        return once("androidId", telephony -> AndroidIdUtil.getAndroidId(ContextHolder.getContext()));
    }

    public static String getDeviceId() {
        return once("deviceId", TelephonyManager::getDeviceId);
    }

    public static String getDeviceId(int slotId) {
        return once("deviceId" + slotId, telephony -> telephony.getDeviceId(slotId));
    }

    public static String getImei() {
        return once("imei", TelephonyManager::getImei);
    }

    public static String getImei(int slotId) {
        return once("imei" + slotId, telephony -> telephony.getImei(slotId));
    }

    public static String getMeid() {
        return once("meid", TelephonyManager::getMeid);
    }

    public static String getMeid(int slotId) {
        return once("meid" + slotId, telephony -> telephony.getMeid(slotId));
    }

    public static String getSimOperatorName() {
        return once("simOperatorName", TelephonyManager::getSimOperatorName);
    }

    public static String getNetworkOperator() {
        return once("networkOperator", TelephonyManager::getNetworkOperator);
    }

    public static String getSimOperator() {
        return once("simOperator", TelephonyManager::getSimOperator);
    }

    public static String getSubscriberId() {
        return once("subscriberId", TelephonyManager::getSubscriberId);
    }

    public static String getSimSerialNumber() {
        return once("simSerialNumber", TelephonyManager::getSimSerialNumber);
    }

    /** The serial number from the build constants. */
    public static String getSN1() {
        return once("sn1", telephony -> Build.SERIAL);
    }

    /** The serial number from the system property ro.serialno. */
    public static String getSN2() {
        return once("sn2", telephony -> (String) Class.forName("android.os.SystemProperties")
                .getMethod("get", String.class).invoke(null, "ro.serialno"));
    }

    /** The serial number asked of the system (needs the phone-state permission). */
    public static String getSN3() {
        return once("sn3", telephony -> Build.getSerial());
    }
}
