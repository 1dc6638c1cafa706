/*
 * Static replacements named after platform calls; most of them take an object of the type that
 * call belongs to (PackageManager, TelephonyManager, WifiInfo, NetworkInterface, SubscriptionInfo)
 * as the first parameter and ignore it. Results come from TMAtomicOnceGetters, from
 * ContextHolder's PackageManager for this app only, from system settings through the given
 * ContentResolver, or are fixed values.
 */
package com.dradenor.privacy;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * 隐私适配
 * 根据使用的隐私场景适配
 */
@SuppressLint({"NewApi"})
public class PrivateApisAsmAdapter {

    /**
     * 获取应用程序列表
     */
    public static List<ApplicationInfo> getApplications(PackageManager pkg,int flags){
        // pkg is ignored. The lookup uses ContextHolder's PackageManager and this app's package
        // name, so the list has one entry, or none on NameNotFoundException.
        List<ApplicationInfo> packageInfos = new ArrayList<>();
        try {
            ApplicationInfo info = ContextHolder.getPackageManager().getApplicationInfo(ContextHolder.getContext().getPackageName(), flags);
            packageInfos.add(info);
            return packageInfos;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfos;
    }

    /**
     * 获取应用包列表
     */
    public static List<PackageInfo> getPackages(PackageManager pkg,int flags){
        List<PackageInfo> packageInfos = new ArrayList<>();
        try {
            PackageInfo info = ContextHolder.getPackageManager().getPackageInfo(ContextHolder.getContext().getPackageName(), flags);
            packageInfos.add(info);
            return packageInfos;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfos;
    }

    /**
     * 获取sim卡运营商名称
     */
    public static String simOperatorName(TelephonyManager telephony) {
        // The telephony argument is ignored, so a manager bound to a specific subscription gets
        // the same value as any other.
        return TMAtomicOnceGetters.getSimOperatorName();
    }

    /**
     * 获取运营商
     */
    public static String networkOperator(TelephonyManager telephony) {
        return TMAtomicOnceGetters.getNetworkOperator();
    }

    /**
     * 获取sim卡运营商
     */
    public static String simOperator(TelephonyManager telephony) {
        return TMAtomicOnceGetters.getSimOperator();
    }

    /**
     * 获取用户id
     */
    public static String subscriberId(TelephonyManager telephony) {
        return TMAtomicOnceGetters.getSubscriberId();
    }

    /**
     * 获取sim卡序列号
     */
    public static String simSerialNumber(TelephonyManager telephony) {
        return TMAtomicOnceGetters.getSimSerialNumber();
    }

    /**
     * 获取设备id
     */
    public static String deviceId(TelephonyManager telephonyManager){
        return TMAtomicOnceGetters.getDeviceId();
    }

    /**
     * 获取Mac物理地址
     */
    public static String macAddress(WifiInfo wifiInfo){
        // Returns the same fixed value for any WifiInfo, including null.
        return "00:00:00:00:00:00";
    }

    /**
     * 获取硬件地址
     */
    public static byte[] hardwareAddress(NetworkInterface net){
        // A new array is built on each call, so callers cannot change what later calls receive.
        return new byte[]{0, 0, 0, 0, 0, 0};
    }

    /**
     * 获取操作系统提供的存储值
     */
    public static String systemId(ContentResolver cr, String name) {
        // Only "android_id" is redirected; other names are read from Settings.System through the
        // given resolver.
        if ("android_id".equals(name)) {
            return TMAtomicOnceGetters.getAndroidId();
        }
        return Settings.System.getString(cr, name);
    }

    /**
     * 取得SerialNumber
     */
    public static String getSN1() {
        return TMAtomicOnceGetters.getSN1();
    }

    /**
     * 取得SerialNumber
     */
    public static String getSN3() {
        return TMAtomicOnceGetters.getSN3();
    }



    /**
     * 取得AndroidId
     */
    public static String androidId(ContentResolver cr, String name) {
        // Same redirect as systemId, but other names are read from the Secure table instead of the
        // System table.
        if ("android_id".equals(name)) {
            return TMAtomicOnceGetters.getAndroidId();
        }
        return Settings.Secure.getString(cr, name);
    }

    /**
     * imei
     */
    public static String imei(TelephonyManager telephony, int slotId) {
        // The slot index is forwarded while the manager is ignored, so results differ only by
        // slot.
        return TMAtomicOnceGetters.getImei(slotId);
    }

    /**
     * IMEI
     */
    public static String imei(TelephonyManager telephony) {
        return TMAtomicOnceGetters.getImei();
    }

    /**
     * deviceId
     */
    public static String deviceId(TelephonyManager telephony, int slotId) {
        return TMAtomicOnceGetters.getDeviceId(slotId);
    }

    /**
     * MEID
     */
    public static String meid(TelephonyManager telephony) {
        return TMAtomicOnceGetters.getMeid();
    }

    /**
     * meid
     */
    public static String meid(TelephonyManager telephony, int slotId) {
        return TMAtomicOnceGetters.getMeid(slotId);
    }

    /**
     * iccId
     */
    public static String iccId(SubscriptionInfo info) {
        // Returns an empty string for any SubscriptionInfo, without reading anything from it.
        return "";
    }

}
