/*
 * Posts show tracking. Parameters are built once from the view with withoutShowSize, then each of
 * codePos.showUrl is posted. A null codePos or showUrl sends nothing, and each post is isolated by
 * runCatching.
 */
package com.homework.alrato.common.tool

import ad.config.AdType
import android.view.View
import com.homework.alrato.model.CodePos

internal suspend fun reportShowCoroutine(
    adView: View,
    codePos: CodePos?,
    adType: AdType,
    withoutShowSize: Pair<Int, Int>
) {
    // 计算实际展示尺寸
    val reportParams =
        ReportAdnInfo.buildReportParams(adView, codePos, adType, withoutShowSize = withoutShowSize)
    codePos?.showUrl?.forEach {
        runCatching { ReportAdnInfo.postShowUrl(it, adView, reportParams, codePos, adType) }
    }

}
