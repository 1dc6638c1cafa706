package com.baidu.homework.common.utils;

import android.text.TextUtils;

import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * Reports web page addresses to the statistics log.
 */
public class UrlUtils {

    /** Logs the page address under the "url" key; an empty address is not logged. */
    public static void report(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StatisticsBase.logEvent("WEB_PAGE_URL", "url", url);
    }
}
