/*
 * Reports one app start from a deep link. onReport parses the link on a background executor,
 * dotImpl tries to obtain the OAID, and uploadDot sends a "$DEEPLINK_STARTAPP$" event. A 5-second
 * fallback and the OAID callback race each other, and hasReported lets only the first of them
 * upload.
 */
package com.dradenor.doraemon.tracker.dot

import android.content.Context
import com.dradenor.doraemon.tracker.ZybTracker
import com.dradenor.nlog.statistics.Statistics
import com.dradenor.nlog.utils.DeepLinkParser
import com.dradenor.oaid.OaidHelper
import com.dradenor.tp.ThreadUtils

class AppDeepLinkStat(private val mDeepLink: String, private val mAppContext: Context?) {
    /**
     * Set on the first upload, so whichever path arrives second is ignored.
     */
    private var hasReported = false

    private fun uploadDot(oaid: String, dynamicParams: ArrayList<String>) {
        if (hasReported) {
            return
        }
        hasReported = true
        AppCommonStat.getTaskExecutor().execute {
            val params = AppCommonStat.getAllParams(mAppContext, AppCommonStat.getCipherOaid(oaid))
            // The common params come first and the parsed deep-link params follow. Both lists are
            // spread as varargs.
            Statistics.onNlogStatEvent(
                "\$DEEPLINK_STARTAPP\$",
                *(params + dynamicParams).toTypedArray()
            )
        }
    }

    private fun dotImpl(dynamicParams: ArrayList<String>) {
        // Without a context, or with OAID disabled, the event is sent at once with an empty OAID.
        if (mAppContext == null || ZybTracker.trackerConfiguration.isDisableOaid) {
            uploadDot("", dynamicParams)
            return
        }
        // 超时未拿到 oaid 时，以空 oaid 上报
        val runnable = Runnable { this.uploadDot("", dynamicParams) }
        ThreadUtils.postOnUiThreadDelayed(runnable, 5000L)
        OaidHelper.getOaidProvider().request(mAppContext) { result ->
            ThreadUtils.getUiThreadHandler().removeCallbacks(runnable)
            val oaid = if (result.isSupported) result.oaid else ""
            this.uploadDot(oaid, dynamicParams)
        }

    }

    fun onReport() {
        // If parsing returns null, nothing is reported.
        AppCommonStat.getTaskExecutor().execute { -> DeepLinkParser(mDeepLink).parsing()?.let { this.dotImpl(it) } }
    }
}
