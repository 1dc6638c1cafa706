/*
 * Holds process-wide payment flags: init sets initialized and returns the shared PayConfig for
 * chained setup, which startPayInternal requires before doing anything, while isDebugMode is
 * raised when a payment starts and lowered by result handlers and failure paths.
 */
package app.pay;

import app.net.config.AppContextHolder;
import app.payutil.AppLog;

/**
 * 支付共用类
 *
 */
public class PayCommon {

    public static volatile boolean initialized;

    public static volatile boolean isDebugMode;

    public static PayConfig init() {
        initialized = true;
        AppLog.init(AppContextHolder.isDebug());//加载log
        AppLog.log("paySdk init start");
        return PayConfig.getInstance();
    }

    public static boolean isTestModeEnabled() {
        return PayConfig.getInstance().isTestMode();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isDebugMode() {
        return isDebugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

}
