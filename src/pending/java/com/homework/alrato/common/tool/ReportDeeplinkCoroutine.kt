/*
 * Posts each deeplink report URL in order through ReportAdnInfo.postEvent.
 */
package com.homework.alrato.common.tool

import ad.config.DebugConfig
import com.homework.alrato.util.AlraToLogger

internal suspend fun reportDeeplinkCoroutine(reportUrls: List<String>) {
    try {
        // One try wraps the whole loop, so the first exception skips every remaining URL.
        reportUrls.forEach { url ->
            ReportAdnInfo.postEvent(url)
        }
    } catch (e: Exception) {
        if (DebugConfig.isDebug()) AlraToLogger.error("渠道Deeplink上报异常：${e.message}")
        e.printStackTrace()
    }
}
