/*
 * Answers questions about code positions: whether a position is served through a network SDK or an
 * API, and whether it bids. It also keeps the latest bidding token of each network SDK in a shared
 * concurrent map, which record fills and getBiddingToken reads. Small helpers cover number
 * parsing, activity and screen checks, the current network type and query-string building.
 */
package com.homework.alrato.util

import ad.config.DebugConfig
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.homework.alrato.model.CodePos
import com.baidu.homework.common.utils.ImageUrlUtil
import java.util.concurrent.ConcurrentHashMap

/** Rules about code positions (which network, how bid, how rendered) and small request helpers. */
object CodePosUtil {

    /** Networks served through their own SDK; every other adnId is an API (server) ad. */
    private val SDK_ADNS = setOf("csj", "ks", "ylh", "baidu", "meishu", "hc", "bayes", "youku")

    /** Latest client bidding token of each network SDK. */
    private val biddingTokens = ConcurrentHashMap<String, String>()

    /**
     * A null position is never an API position; any adnId outside SDK_ADNS counts as API, so "csj"
     * gives false and an id not in the set gives true.
     */
    @JvmStatic
    fun isApi(codePos: CodePos?): Boolean = codePos != null && codePos.adnId !in SDK_ADNS

    /**
     * The !! cannot fail because isApi is already false for null; since one check needs isApi and
     * the other needs !isApi, both bidding checks never hold for the same position.
     */
    @JvmStatic
    fun isApiBidding(codePos: CodePos?): Boolean = isApi(codePos) && codePos!!.action == 2

    @JvmStatic
    fun isSdkBidding(codePos: CodePos?): Boolean = codePos != null && !isApi(codePos) && codePos.action == 2

    /** Render type 1: the network SDK draws the ad itself. */
    @JvmStatic
    fun isSDKRender(codePos: CodePos?): Boolean = codePos?.renderType == 1

    @JvmStatic
    fun record(adnId: String, token: String?) {
        // A ConcurrentHashMap cannot hold null, so a null or empty token removes the entry and
        // getBiddingToken then returns null rather than an old token.
        if (token.isNullOrEmpty()) {
            biddingTokens.remove(adnId)
        } else {
            biddingTokens[adnId] = token
        }
    }

    @JvmStatic
    fun getBiddingToken(adnId: String): String? = biddingTokens[adnId]

    /**
     * Surrounding spaces are trimmed, so " 42 " gives 42; null, text or a number beyond the Long
     * range gives 0.
     */
    @JvmStatic
    fun parseLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun isPad(activity: Activity?): Boolean {
        val context: Context = activity ?: return false
        // Only the screen size bits of screenLayout are kept, and both large and xlarge count as a
        // pad.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    @JvmStatic
    fun isActivityDestroyed(activity: Activity?): Boolean = activity == null || activity.isDestroyed

    /**
     * A destroyed activity also counts as finishing.
     */
    @JvmStatic
    fun isActivityFinishing(activity: Activity?): Boolean = activity == null || activity.isFinishing || activity.isDestroyed

    /** 0 none, 1 Wi-Fi, 2 cellular, 3 other. */
    @JvmStatic
    fun getNetworkType(): Int {
        // Any exception while reading the connectivity service gives 0, the same as having no
        // active network.
        return try {
            val cm = DebugConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return 0
            when {
                // Wi-Fi is checked first, so a network that has both Wi-Fi and cellular transports
                // reports 1.
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
                else -> 3
            }
        } catch (e: Exception) {
            0
        }
    }

    /** Appends "&key=value" for each entry, values URL-encoded. */
    @JvmStatic
    fun appendParams(sb: StringBuilder, params: Map<String, Any?>?) {
        // Each pair starts with '&' and only values are encoded, so {a=1, b=null} appends
        // "&a=1&b="; a null map appends nothing.
        params?.forEach { (key, value) ->
            sb.append('&').append(key).append('=').append(ImageUrlUtil.encode(value?.toString() ?: ""))
        }
    }
}
