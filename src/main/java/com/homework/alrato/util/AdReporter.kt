/*
 * Turns each ad event into an ordered string map and hands it to a lazily created ReportInfo. The
 * map holds the event name, then the ad type, ad position and code position fields, then
 * event-specific extras. Every public report method only picks the event name and its extras, and
 * all of them go through send. Send catches any throwable from reportAdxLogLog and prints it, so a
 * failed report does not reach the caller.
 */
package com.homework.alrato.util

import ad.config.AdType
import ad.event.AdSlot2
import android.view.View
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos

/**
 * Event log of the ad SDK: each event becomes one line of key=value pairs that ReportInfo posts to
 * the ad log endpoint (with the retry table behind it).
 */
object AdReporter {

    /**
     * Created on the first report and reused for every later event.
     */
    private val reportInfo by lazy { ReportInfo() }

    private fun send(event: String, adType: AdType?, codePos: CodePos?, adPos: AdPos?, extra: Map<String, String> = emptyMap()) {
        // The LinkedHashMap keeps insertion order, so fields come out in the order they are put.
        val map = LinkedHashMap<String, String>()
        map["event"] = event
        // A null adType, adPos or codePos leaves its keys out; null string fields inside a present
        // object are sent as empty strings.
        adType?.let { map["adType"] = it.adType.toString() }
        adPos?.let {
            map["adId"] = it.adId ?: ""
            map["adPosReqId"] = it.adPosReqId ?: ""
        }
        codePos?.let {
            map["codePosId"] = it.codePosId ?: ""
            map["adnId"] = it.adnId ?: ""
            map["price"] = it.price.toString()
            map["action"] = it.action.toString()
            map["renderType"] = it.renderType.toString()
        }
        // Extras go in last, so an extra key with the same name as a base field overwrites it.
        map.putAll(extra)
        try {
            reportInfo.reportAdxLogLog(map)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /** Render result of a template: 1000 rendered (extra = show start time), 1001 failed (extra = message). */
    @JvmStatic
    fun report(event: Int, codePos: CodePos?, adPos: AdPos?, adType: AdType, extra: Any?) {
        // For event 1000 with a Long start time, info is the elapsed milliseconds: a start 350 ms
        // ago gives "350". Any other case sends the text of extra, or an empty string when extra
        // is null.
        val value = if (event == 1000 && extra is Long) {
            (System.currentTimeMillis() - extra).toString()
        } else {
            extra?.toString() ?: ""
        }
        send(event.toString(), adType, codePos, adPos, mapOf("info" to value))
    }

    /** A network SDK failed to give a bidding token. */
    @JvmStatic
    fun report(adnId: String, message: String) {
        // No ad type, ad position or code position is passed, so only event, adn and info are
        // sent.
        send("biddingTokenError", null, null, null, mapOf("adn" to adnId, "info" to message))
    }

    /** Ad-free popup event on an ad position. */
    @JvmStatic
    fun report(adPos: AdPos?, action: Int, type: Int) {
        // The action and type keys come only from the extras here, because no code position is
        // passed.
        send("adFree", null, null, adPos, mapOf("action" to action.toString(), "type" to type.toString()))
    }

    /** Outcome of one compliance check. */
    @JvmStatic
    fun report(result: String, reason: String, attempt: Int, durationMs: Long, error: String?) {
        // A null error is sent as an empty string.
        send(
            "compliance", null, null, null,
            mapOf(
                "result" to result, "reason" to reason, "attempt" to attempt.toString(),
                "cost" to durationMs.toString(), "error" to (error ?: "")
            )
        )
    }

    /**
     * The cost is the code position's adLoadedCostTime, or 0 when there is no code position.
     */
    @JvmStatic
    fun reportSuccess(adType: AdType, codePos: CodePos?, adPos: AdPos?) {
        send("loadSuccess", adType, codePos, adPos, mapOf("cost" to (codePos?.adLoadedCostTime ?: 0L).toString()))
    }

    @JvmStatic
    fun reportFailure(adType: AdType, codePos: CodePos?, adPos: AdPos?, errorCode: String) {
        send("loadFail", adType, codePos, adPos, mapOf("errorCode" to errorCode))
    }

    /** Time of one waterfall run of an ad position; type 1 done, 2 timed out. */
    @JvmStatic
    fun reportWaterfallTime(adPosReqId: String?, requestId: String?, costMs: Long, type: Int, errorInfo: String) {
        // The request ids are passed on their own because no ad position object is given; null ids
        // become empty strings.
        send(
            "waterfallTime", null, null, null,
            mapOf(
                "adPosReqId" to (adPosReqId ?: ""), "requestId" to (requestId ?: ""), "cost" to costMs.toString(),
                "type" to type.toString(), "errorInfo" to errorInfo
            )
        )
    }

    /** Time from the host asking for the ad to the end of the load. */
    @JvmStatic
    fun reportLoadTime(adPosReqId: String?, requestId: String?, costMs: Long, loadType: Int) {
        send(
            "loadTime", null, null, null,
            mapOf(
                "adPosReqId" to (adPosReqId ?: ""), "requestId" to (requestId ?: ""), "cost" to costMs.toString(),
                "loadType" to loadType.toString()
            )
        )
    }

    /** Use of the API splash disk cache: 1 none there, 2 there but unusable. */
    @JvmStatic
    fun reportApiCacheUse(type: Int, message: String?, info: Map<String, String>?) {
        // Map plus keeps the right-hand entries, so type and info replace any keys of the same
        // name in the caller's map.
        send("apiCacheUse", null, null, null, (info ?: emptyMap()) + mapOf("type" to type.toString(), "info" to (message ?: "")))
    }

    /**
     * The material id, template id and load duration are sent as decimal strings.
     */
    @JvmStatic
    fun reportMaterialLoad(type: AdType, codePos: CodePos?, adPos: AdPos?, materialId: Int, templateId: Int, duration: Long) {
        send(
            "materialLoad", type, codePos, adPos,
            mapOf(
                "materialId" to materialId.toString(), "templateId" to templateId.toString(),
                "cost" to duration.toString()
            )
        )
    }

    @JvmStatic
    fun reportShow(adType: AdType, codePos: CodePos?, adPos: AdPos?, adView: View?) {
        send("show", adType, codePos, adPos)
    }

    @JvmStatic
    fun reportClick(adType: AdType, codePos: CodePos?, sinceShowMs: Long, adPos: AdPos?, sourceId: String, clickInfo: AdSlot2) {
        // The click type is the position field of the AdSlot2 click info, and showCost is the
        // caller's time since the ad was shown.
        send(
            "click", adType, codePos, adPos,
            mapOf("showCost" to sinceShowMs.toString(), "sourceId" to sourceId, "clickType" to clickInfo.position.toString())
        )
    }

    @JvmStatic
    fun reportClose(adType: AdType, codePos: CodePos?, sinceShowMs: Long, adPos: AdPos?) {
        // The showCost value is the time since the ad was shown, as the caller measured it.
        send("close", adType, codePos, adPos, mapOf("showCost" to sinceShowMs.toString()))
    }

    @JvmStatic
    fun reportSkip(adType: AdType, codePos: CodePos?, sinceShowMs: Long, adPos: AdPos?) {
        send("skip", adType, codePos, adPos, mapOf("showCost" to sinceShowMs.toString()))
    }

    @JvmStatic
    fun reportPlayProgress(adType: AdType, codePos: CodePos?, adPos: AdPos?, progress: String) {
        send("playProgress", adType, codePos, adPos, mapOf("progress" to progress))
    }
}
