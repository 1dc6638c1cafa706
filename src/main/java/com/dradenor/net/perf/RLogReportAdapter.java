package com.dradenor.net.perf;

import android.text.TextUtils;

public class RLogReportAdapter {
    private static final String UNKNOWN_STR = "NA";

    public String getRLogReportStr(String str) {
        // Null, empty and the "NA" placeholder all become an empty string.
        if (TextUtils.isEmpty(str) || UNKNOWN_STR.equals(str)) {
            return "";
        }
        return str;
    }
}
