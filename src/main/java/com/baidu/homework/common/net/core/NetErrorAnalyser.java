/*
 * Records the latest network failure: analyse stores its error code and detail in static fields
 * and logs both as a warning, and the two getters return the last stored pair.
 */
package com.baidu.homework.common.net.core;

import com.baidu.homework.common.net.ErrorCode;
import com.dradenor.log.SLog;

/** Notes client-side failures of requests to the app's own host for diagnosis. */
public class NetErrorAnalyser {
    private static volatile ErrorCode sLastError;
    private static volatile String sLastDetail;

    public static void analyse(ErrorCode errorCode, String detail) {
        sLastError = errorCode;
        sLastDetail = detail;
        SLog.w("NetErrorAnalyser", "%s %s", errorCode, detail);
    }

    public static ErrorCode getLastError() {
        return sLastError;
    }

    public static String getLastDetail() {
        return sLastDetail;
    }
}
