/*
 * Holds the QQ and WeChat app ids in static fields, reached through one holder-created instance.
 * Setters on any instance change the values every instance returns.
 */
package com.baidu.homework.share;

public class ShareConfig {
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String wxAppId = "YOUR_WX_APP_ID";
    public boolean initialized = false;

    public ShareConfig(ShareConfigMarker marker) {
        this();
    }

    public static ShareConfig getInstance() {
        return ShareConfigHolder.get();
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Writes the static field and returns this, so calls can be chained.
     */
    public ShareConfig setQqAppId(String appId) {
        qqAppId = appId;
        return this;
    }

    public ShareConfig setWxAppId(String appId) {
        wxAppId = appId;
        return this;
    }

    public ShareConfig() {
    }

    public static class ShareConfigHolder {
        /**
         * Built when the holder class is first initialized; the marker constructor receives null
         * and simply delegates to the no-arg one.
         */
        public static final ShareConfig INSTANCE = new ShareConfig(null);

        public static ShareConfig get() {
            return INSTANCE;
        }
    }
}
