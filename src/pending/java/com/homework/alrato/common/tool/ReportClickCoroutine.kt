/*
 * Sends click tracking for an ad. Report parameters are computed from the view once, an optional
 * random delay follows, and then every URL in urls and after it every URL in extendUrls goes
 * through postClickUrl. Each post runs inside runCatching, so a failing URL is silently dropped
 * and the rest are still sent.
 */
package com.homework.alrato.common.tool

import ad.config.AdType
import ad.config.DebugConfig
import android.view.View
import com.homework.alrato.common.model.AdnReport
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AlraToLogger
import kotlinx.coroutines.delay
import tracking.AccData
import tracking.ClickMotionData
import kotlin.random.Random

internal suspend fun reportClickCoroutine(
    adView: View,
    codePos: CodePos,
    adType: AdType,
    accData: AccData,
    clickReport: AdnReport.ClickReport,
    clickMotionData: ClickMotionData,
    clickType: Int,
    honorClickType: Int
) {
    // 计算实际展示尺寸
    val reportParams = ReportAdnInfo.buildReportParams(adView, codePos, adType)

    // The delay applies only when optimize is set and the list holds exactly two entries.
    if (accData.optimize && !accData.optimizeReportDelayTime.isNullOrEmpty() && accData.optimizeReportDelayTime?.size == 2) {
        // 随机上报延迟时间
        val delayTime = accData.optimizeReportDelayTime!!.sorted()
        val delayTimeRandom = Random.nextInt(
            delayTime[0], delayTime[1] + 1
        ).toLong()
        if (DebugConfig.isDebug()) AlraToLogger.info("策略优化延迟上报 $delayTimeRandom ms")
        delay(delayTimeRandom)
    }
    clickReport.urls?.forEach { url ->
        runCatching {
            ReportAdnInfo.postClickUrl(
                url,
                codePos,
                clickMotionData,
                accData,
                clickType,
                honorClickType,
                adView,
                reportParams,
                adType
            )
        }
    }
    // These URLs are posted after the main ones, using the same parameters.
    clickReport.extendUrls?.forEach { url ->
        runCatching {
            ReportAdnInfo.postClickUrl(
                url,
                codePos,
                clickMotionData,
                accData,
                clickType,
                honorClickType,
                adView,
                reportParams,
                adType
            )
        }
    }
}
