/*
 * Only logError produces output, through Log.e and only when AppVersion reports a QA build; the
 * other methods write nothing.
 */
package app.util2;

import android.util.Log;

import com.bridania.atp.utils.AppVersion;

/**
 * 统一日志管理
 */
public class Logger2 {

    public static void logVerbose(String info) {
    }
    public static void logInfo(String tag, String info) {
        AppVersion.INSTANCE.isQaVersion();
    }
    public static void logError(String tag, String info) {
        if (AppVersion.INSTANCE.isQaVersion()) {
            Log.e(tag, info);
        }

    }
    public static void logWarn(String info) {
    }
    public static void logDebug(String info) {
    }
}
