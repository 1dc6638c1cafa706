/*
 * Maps an empty, null or "NA" value to an empty string for reports and passes any other value
 * through unchanged.
 */
package com.dradenor.net.perf;

import android.text.TextUtils;

public class RLogReportAdapter {
    private static final String UNKNOWN_STR = "NA";

    public String getRLogReportStr(String value) {
        if (TextUtils.isEmpty(value) || UNKNOWN_STR.equals(value)) {
            return "";
        }
        return value;
    }
}
