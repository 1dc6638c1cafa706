/*
 * Catches log lines that are too long and reports them. In a debug build it throws an exception.
 * Otherwise it sends the line's name, length and keys as a statistics event, sends the full body
 * to RLogReporter, and returns true.
 */
package com.dradenor.nlog.core

import android.text.TextUtils
import app.net.config.AppContextHolder
import com.dradenor.nlog.statistics.Statistics
import com.dradenor.nlog.utils.RLogReporter

class LongLogDiscardInterceptor(private val sendMaxLength: Int) : ReportInterceptor {

    private fun handleLogDot(body: String, lineMap: Map<String, Any>) {
        val len = body.length
        // A missing name becomes an empty string in both reports.
        val logName = lineMap["name"] as String?
        val logDesc = TextUtils.join(",", lineMap.keys)
        if (AppContextHolder.isDebug()) {
            throw RuntimeException("ContentTooLong Exception:name:$logName, length:$len, logDesc:$logDesc")
        } else {
            Statistics.onNlogStatEventWithPercent("NLogTooLong", 100,
                "logName", logName ?: "",
                "logLength", len.toString(),
                "logDesc", logDesc
            )
            RLogReporter.getInstance().doRLogStat("NLogTooLong", logName ?: "", body)
        }
    }

    override fun handle(
        trackerName: String,
        reportUrl: String,
        headMap: Map<String, Any>,
        headStr: String,
        lineMap: Map<String, Any>,
        lineStr: String
    ): Boolean {
        // The limit is counted in units of 1024 characters. With sendMaxLength 8, an
        // 8192-character line counts as too long and an 8191-character line does not.
        return if (lineStr.length >= sendMaxLength * 1024) {
            handleLogDot(lineStr, lineMap)
            true
        } else {
            false
        }
    }
}
