/*
 * Sets up Bugly crash reporting and sends handled exceptions to it. initBugly fills a builder from
 * AppContext and UserSession, registers BuglyCrashListener and starts Bugly. It then installs
 * CrashReportAdapter as the ExceptionReporter, and that adapter forwards each report to
 * reportException. reportException hands caught throwables to Bugly on the current thread. The
 * listener classifies each saved crash but adds no extra data and returns true from its save and
 * end hooks.
 */
package com.bridania.atp.utils

import android.content.Context
import android.os.Build
import app.AppContext
import app.session.UserSession
import com.tencent.bugly.library.Bugly
import com.tencent.bugly.library.BuglyBuilder
import com.tencent.bugly.library.BuglyLogLevel
import com.tencent.feedback.eup.CrashHandleListener
import com.dradenor.base.ExceptionReporter
import java.util.Locale

object CrashReporter {

    fun initExceptionReporter() {
        ExceptionReporter.setExceptionReporter(CrashReportAdapter())
    }

    /**
     * The user id is empty while UserSession.getUid() is -1. The exception reporter is installed only
     * after Bugly.init, so reports forwarded through it reach an initialised Bugly.
     */
    fun initBugly(context: Context) {
        val builder = BuglyBuilder("YOUR_BUGLY_APP_ID", "YOUR_BUGLY_APP_KEY")
        builder.setServerHostType("https://pro.bugly.qq.com")
        builder.uniqueId = AppContext.adid
        builder.userId = if (UserSession.getUid() != -1L) UserSession.getUid().toString() else ""
        builder.deviceModel = Build.MODEL
        builder.appVersion = AppContext.versionName
        builder.buildNumber = AppContext.versionCode.toString()
        // The build-type label and debugMode both follow AppContext.isQaOrDebug(), so QA and debug
        // builds both report as "Debug".
        builder.appVersionType = if (AppContext.isQaOrDebug()) "Debug" else "Release"
        builder.appChannel = AppContext.channel
        builder.logLevel = BuglyLogLevel.LEVEL_DEBUG
        builder.enableAllThreadStackCrash = true
        builder.enableAllThreadStackAnr = true
        builder.enableCrashProtect = true
        builder.debugMode = AppContext.isQaOrDebug()
        builder.initAppState = "foreground"
        builder.setCrashHandleListener(BuglyCrashListener())
        Bugly.init(context, builder)
        initExceptionReporter()
    }

    // Category code of a crash: 2 for the flagged case, 4 for ANRs, 0 otherwise
    private fun classifyCrash(isAnr: Boolean, crashType: String): Int {
        // The flag is checked first, so a true value yields 2 whatever the type. Otherwise the
        // type is upper-cased with Locale.ROOT, so "anr_exception" and "ANR_EXCEPTION" both give
        // 4, and any other type gives 0.
        if (isAnr) return 2
        val upperType = crashType.uppercase(Locale.ROOT)
        if (upperType.contains("ANR_EXCEPTION")) return 4
        return 0
    }

    fun reportException(message: String?, type: String, throwable: Throwable?) {
        // A null throwable is replaced by an IllegalArgumentException that carries the message, so
        // a call with only a message still produces a report. A null message prints as "null" in
        // the extra text, for example "type: Default message: null".
        val finalThrowable = throwable ?: IllegalArgumentException(message)
        Bugly.handleCatchException(
            Thread.currentThread(),
            finalThrowable,
            "type: $type message: $message",
            ByteArray(0)
        )
    }

    /**
     * Hooks into Bugly's crash pipeline and adds no extra data or extra message to reports.
     */
    class BuglyCrashListener : CrashHandleListener {

        override fun onCrashHandleStart(isNativelyDebug: Boolean) {}

        override fun onCrashSaving(
            isNativelyDebug: Boolean,
            crashType: String,
            path: String?,
            timestamp: String?,
            summary: String?,
            pid: Int,
            javaStackSignal: Long,
            threadName: String?,
            uuid: String?,
            memSuggestStr: String?,
            extraInfo: String?
        ): Boolean {
            // isNativelyDebug is passed as classifyCrash's first argument, so a true value always
            // gives 2.
            val classification = CrashReporter.classifyCrash(isNativelyDebug, crashType)
            if (classification != 4) {
                val crashInfo = "$classification : $path \n $summary"
                crashInfo.length.let {
                    if (it > 512) crashInfo.substring(0, 512)
                }
            }
            return true
        }

        override fun onCrashHandleEnd(success: Boolean): Boolean = true

        override fun getCrashExtraData(
            isNativelyDebug: Boolean,
            crashType: String?,
            path: String?,
            timestamp: String?,
            pid: Int,
            javaStackSignal: Long
        ): ByteArray = ByteArray(0)

        override fun getCrashExtraMessage(
            isNativelyDebug: Boolean,
            crashType: String?,
            path: String?,
            timestamp: String?,
            pid: Int,
            javaStackSignal: Long
        ): String = ""
    }
}
