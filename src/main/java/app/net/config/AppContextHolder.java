package app.net.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * Holds the Application and the app's Provider for the SDK layer (network, logging, sharing ...).
 * Built once in AppContext.attachApplication; everything else reads it through the statics.
 */
public class AppContextHolder {
    private static Application sApplication;
    private static Provider sProvider;

    public AppContextHolder(Application application, Provider provider) {
        sApplication = application;
        sProvider = provider;
    }

    /** What the app hands the SDK layer; app.AppConfigProvider fills it from AppContext. */
    public abstract static class Provider {
        public abstract String getChannel();

        public abstract String getAdid();

        public abstract String getAppId();

        public abstract String getVersionName();

        public abstract String getCuid();

        public abstract int getVersionCode();

        public abstract boolean isQaOrDebug();

        public abstract boolean isReleased();

        public abstract String getDid();

        public abstract boolean isEnabled();

        public abstract Activity getCurrentActivity();

        /** The network config NetConfigManager falls back to while none is set. */
        public abstract NetConfig getNetConfig();
    }

    public static Provider getProvider() {
        return sProvider;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    public static Context get() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isDebug() {
        return sProvider != null && sProvider.isQaOrDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isReleaseBuild() {
        return sProvider == null || sProvider.isReleased();
    }

    public static boolean isLogEnabled() {
        return !isReleaseBuild();
    }

    public static Activity getCurrentActivity() {
        return sProvider == null ? null : sProvider.getCurrentActivity();
    }

    public static NetConfig getDefaultConfig() {
        return sProvider.getNetConfig();
    }

    /** Notes, in debug builds, which screen started which request. */
    public static void trackRequest(Activity activity, InputBase input) {
        if (isDebug()) {
            Log.d("AppContextHolder", "request " + input + " from " + activity);
        }
    }

    /** Notes, in debug builds, the raw reply a screen got for a request. */
    public static void saveResponse(Activity activity, InputBase input, String raw) {
        if (isDebug()) {
            Log.d("AppContextHolder", "response " + input + " for " + activity + ": " + raw);
        }
    }

    /** The app's identity as request parameters: appId, cuid, did, channel, vc, vcname. */
    public static String getInputParam() {
        if (sProvider == null) {
            return "";
        }
        return "appId=" + sProvider.getAppId()
                + "&cuid=" + sProvider.getCuid()
                + "&did=" + sProvider.getDid()
                + "&channel=" + sProvider.getChannel()
                + "&vc=" + sProvider.getVersionCode()
                + "&vcname=" + sProvider.getVersionName();
    }
}
