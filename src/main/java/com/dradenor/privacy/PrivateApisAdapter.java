/*
 * Static replacements for device-identifier, SIM, network-operator, installed-app and settings
 * queries. Most identifier getters delegate to TMAtomicOnceGetters. The app-list methods return
 * only this app's own entry, looked up through ContextHolder's PackageManager. MAC and hardware
 * addresses are fixed zero values. Settings lookups go to the system, except for the "android_id"
 * name, which is routed to TMAtomicOnceGetters.
 */
package com.dradenor.privacy;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私适配
 * 根据使用的隐私场景适配
 */

@SuppressLint({"NewApi"})
public class PrivateApisAdapter {

    /**
     * 取得AndroidId
     */
    public static String androidId(ContentResolver cr, String name) {
        // Only the exact name "android_id" is redirected; any other Secure setting is read from
        // the given resolver as usual.
        if ("android_id".equals(name)) {
            return TMAtomicOnceGetters.getAndroidId();
        }
        return Settings.Secure.getString(cr, name);
    }

    /**
     * 获取设备id
     */
    public static String deviceId(){
        return TMAtomicOnceGetters.getDeviceId();
    }


    /**
     * 获取应用程序列表
     */
    public static List<ApplicationInfo> getApplications(int flags){
        // Whatever the flags, the list holds at most one entry, this app's own ApplicationInfo. If
        // the lookup throws NameNotFoundException, an empty list is returned.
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
    public static List<PackageInfo> getPackages(int flags){
        // Same rule as getApplications: one entry for this package, or an empty list when the
        // lookup fails.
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
    public static String simOperatorName(){
        return TMAtomicOnceGetters.getSimOperatorName();
    }

    /**
     * 获取运营商
     */
    public static String networkOperator(){
        return TMAtomicOnceGetters.getNetworkOperator();
    }

    /**
     * 获取sim卡运营商
     */
    public static String simOperator(){
        return TMAtomicOnceGetters.getSimOperator();
    }

    /**
     * 获取用户id
     */
    public static String subscriberId(){
        return TMAtomicOnceGetters.getSubscriberId();
    }

    /**
     * 获取sim卡序列号
     */
    public static String simSerialNumber(){
        return TMAtomicOnceGetters.getSimSerialNumber();
    }

    /**
     * 获取Mac物理地址 for WifiInfo
     */
    public static String macAddress(){
        // Every call returns the same fixed string, whatever the device's real adapter reports.
        return "00:00:00:00:00:00";
    }

    /**
     * 获取硬件地址 for NetworkInterface
     */
    public static byte[] hardwareAddress(){
        // A new six-byte array is built on each call, so a caller that changes it does not affect
        // later results.
        return new byte[]{0, 0, 0, 0, 0, 0};
    }

    /**
     * 获取操作系统提供的存储值
     */
    public static String systemId(ContentResolver cr, String name) {
        // Routes "android_id" through androidId(), which gives the same value as the Secure-table
        // path above even though this method reads the System table.
        if ("android_id".equals(name)) {
            return androidId();
        }
        return Settings.System.getString(cr, name);
    }

    /**
     * 取得AndroidId
     */
    public static String androidId() {
        return TMAtomicOnceGetters.getAndroidId();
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
    public static String getSN2() {
        return TMAtomicOnceGetters.getSN2();
    }

    /**
     * 取得SerialNumber
     */
    public static String getSN3() {
        return TMAtomicOnceGetters.getSN3();
    }

    /**
     * imei
     */
    public static String imei(int slotId) {
        // slotId is passed on unchanged; the overload without arguments below asks the getter
        // without a slot.
        return TMAtomicOnceGetters.getImei(slotId);
    }

    /**
     * IMEI
     */
    public static String imei() {
        return TMAtomicOnceGetters.getImei();
    }


    /**
     * deviceId
     */
    public static String deviceId(int slotId) {
        return TMAtomicOnceGetters.getDeviceId(slotId);
    }

    /**
     * MEID
     */
    public static String meid() {
        return TMAtomicOnceGetters.getMeid();
    }

    /**
     * meid
     */
    public static String meid(int slotId) {
        // Mirrors meid() above, but forwards the slot index to the getter.
        return TMAtomicOnceGetters.getMeid(slotId);
    }

}
