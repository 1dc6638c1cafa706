/*
 * Posts each video report URL in order, together with the video duration and current position,
 * through ReportAdnInfo.postVideoUrl.
 */
package com.homework.alrato.common.tool

import ad.config.DebugConfig
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AlraToLogger

internal suspend fun reportVideoCoroutine(
    reportUrls: List<String>,
    videoDuration: Int,
    currentPosition: Int,
    codePos: CodePos
) {
    try {
        // The first exception ends the loop, so later URLs are not sent. The stack trace is always
        // printed, but the log line appears only in debug builds.
        reportUrls.forEach { url ->
            ReportAdnInfo.postVideoUrl(
                videoDuration,
                currentPosition, codePos, url
            )
        }
    } catch (e: Exception) {
        if (DebugConfig.isDebug()) AlraToLogger.error("渠道视频上报异常：${e.message}")
        e.printStackTrace()
    }
}
