package com.dradenor.nlog.core

import android.net.Uri
import android.util.Log
import app.net.config.AppContextHolder
import app.tracking2.AppTrackerHost
import com.dradenor.gson.GsonUtils
import com.dradenor.nlog.utils.UrlUtil

/**
 * The NLog tracker: each event line, with the head of who sends it (cuid, uid, session, platform),
 * passes the report interceptors and is then posted to the tracker's report address.
 */
object NLog {

    /** NLog's own log lines, written in debug builds only. */
    val L = Logger()

    /** The app's tracker; AppDurationReportInterceptor picks its duration lines by this name. */
    const val TRACKER_NAME = "zuoye"

    /** Lines of 64 K chars or more are dropped. */
    private const val SEND_MAX_LENGTH_KB = 64

    private var host: AppTrackerHost? = null
    private var interceptorManager = ReportInterceptorManager(arrayListOf())
    private val uploader = Uploader()

    /**
     * Takes the host's report addresses: getChannel() for the lines, getAppVersion() for the
     * app_time_duration lines, and getAppKey(), when set, for the instant copy of every line.
     */
    @JvmStatic
    fun init(trackerHost: AppTrackerHost) {
        val interceptors = arrayListOf<ReportInterceptor>(LongLogDiscardInterceptor(SEND_MAX_LENGTH_KB))
        val instantUrl = trackerHost.appKey
        if (!instantUrl.isNullOrEmpty()) {
            interceptors.add(InstantPostLogInterceptor(instantUrl, uploader))
        }
        interceptors.add(AppDurationReportInterceptor(trackerHost.appVersion, uploader))
        interceptorManager = ReportInterceptorManager(interceptors)
        host = trackerHost
    }

    /** Sends one event line; nothing is sent before init or while the host is disabled. */
    fun report(lineMap: Map<String, Any?>) {
        val trackerHost = host ?: return
        if (!trackerHost.isEnabled) return
        val headMap = linkedMapOf<String, Any?>(
            "cuid" to trackerHost.cuid,
            "uid" to trackerHost.uid,
            "sid" to trackerHost.sessionId,
            "pf" to trackerHost.platform
        )
        val headStr = headMap.entries.joinToString("&") { "${it.key}=${Uri.encode(it.value?.toString() ?: "")}" }
        val lineStr = GsonUtils.toJson(lineMap)
        val reportUrl = trackerHost.channel
        if (interceptorManager.handleReport(TRACKER_NAME, reportUrl, headMap, headStr, lineMap, lineStr)) {
            return
        }
        uploader.uploadLogIgnoreResult(UrlUtil.buildUrl(reportUrl, headStr), lineStr)
    }

    class Logger {
        fun v(format: String, vararg args: Any?) {
            if (AppContextHolder.isDebug()) Log.v("NLog", String.format(format, *args))
        }

        fun i(format: String, vararg args: Any?) {
            if (AppContextHolder.isDebug()) Log.i("NLog", String.format(format, *args))
        }
    }
}
