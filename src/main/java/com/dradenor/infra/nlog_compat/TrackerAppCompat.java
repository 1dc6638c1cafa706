/*
 * Holds four tracking endpoint strings in private static fields reachable only through getters;
 * nothing here reassigns them, so each getter returns its initial value.
 */
package com.dradenor.infra.nlog_compat;

public class TrackerAppCompat {
    private static String ADREPORTURL = "https://nlogtf.applog.example/nlogtj/tf_app";
    /**
     * The host has no trailing slash and the path starts with one.
     */
    private static String AUTO_TRACK_HOST = "https://autotrack.tracking.example";
    private static String AUTO_TRACK_PATH = "/zyb-track/config-center/connectAppDevice";
    private static String JIMU_URL = "https://jimu.tracking.example/lowcode-server/server/dataQuery/runjs/59f9432a-b865-4367-aa26-c59793502143/DMA_ServerList";

    public static String getADREPORTURL() {
        return ADREPORTURL;
    }

    public static String getAUTO_TRACK_HOST() {
        return AUTO_TRACK_HOST;
    }

    public static String getAUTO_TRACK_PATH() {
        return AUTO_TRACK_PATH;
    }

    public static String getJIMU_URL() {
        return JIMU_URL;
    }
}
