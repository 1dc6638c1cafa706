/*
 * Sends click, close or skip, and exposure reports for a served ad to AdReporter and the hd
 * reporters, using flags and the exposure time stored on CodePos. Exposure should come first,
 * because it stamps adExposureTime. Click and close reports subtract that stamp to get how long
 * the ad was shown. The time is measured with elapsedRealtime, so wall-clock changes do not skew
 * it.
 */
package com.homework.alrato.util

import android.os.SystemClock
import ad.config.AdType
import ad.event.AdSlot2
import app.lifecycle.AdDispatcher
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.alrato.splash.SplashAd2
import hd.ClickReporter
import hd.ExposureReporter

object AdEventReporter {

    /**
     * 上报点击
     */
    fun reportClick(info: AdPos?, posExtra: CodePos?, defAdType: AdType, adPos: String?, mClickExtraInfo: AdSlot2) {
        // If either argument is null the call does nothing and no flag changes.
        if (info != null && posExtra != null) {
            // 首次点击与重复点击使用不同的上报码
            val sourceID = if (!posExtra.hasClicked) "100000" else "100001"
            AdReporter.reportClick(
                defAdType, posExtra, SystemClock.elapsedRealtime() - posExtra.adExposureTime, info, sourceID, mClickExtraInfo
            )
            ClickReporter.report(adPos, posExtra, defAdType)
            // Set only after both reports, so the first click carries 100000 and every later click
            // carries 100001.
            posExtra.hasClicked = true
        }
    }

    /**
     * 上报关闭
     */
    fun reportClose(
        adDispatcher: AdDispatcher?,
        posExtra: CodePos?,//代码位信息
        advertise: AdPos?,//广告信息
        defAdType: AdType,
    ) {
        if (advertise != null && posExtra != null) {
            // Only a splash ad that was skipped is reported as a skip; a splash closed any other
            // way, and every non-splash dispatcher, is reported as a close.
            if (adDispatcher is SplashAd2) {
                if (adDispatcher.isSkipped()) {
                    AdReporter.reportSkip(
                        defAdType, posExtra, SystemClock.elapsedRealtime() - posExtra.adExposureTime, advertise
                    )
                } else {
                    AdReporter.reportClose(
                        defAdType, posExtra, SystemClock.elapsedRealtime() - posExtra.adExposureTime, advertise
                    )
                }
            } else {
                AdReporter.reportClose(defAdType, posExtra, SystemClock.elapsedRealtime() - posExtra.adExposureTime, advertise)
            }
        }
    }

    /**
     * 上报曝光
     */
    fun reportExposure(
        info: AdPos?,
        posExtra: CodePos?,
        defAdType: AdType,
        adViewRoot: Int,
    ) {
        // With a null AdPos nothing is reported and the CodePos flags stay unchanged.
        if (info != null) {
            // hasReportShow limits exposure to one report per CodePos. The time is stamped before
            // reporting, so later durations start from the first exposure.
            if (posExtra != null && !posExtra.hasReportShow) {
                posExtra.adExposureTime = SystemClock.elapsedRealtime()
                posExtra.hasReportShow = true
                //上报
                AdReporter.reportShow(defAdType, posExtra, info, adViewRoot)
                ExposureReporter.report(info, posExtra, defAdType)
            }
        }
    }
}
