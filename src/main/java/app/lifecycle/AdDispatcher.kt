package app.lifecycle

import ad.config.AdType
import ad.config.DebugConfig
import ad.event.AdSlot2
import android.app.Activity
import android.os.SystemClock
import android.view.View
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.homework.alrato.flow.AlraToExtraInfo
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.alrato.strategy.BaseDispatcherStrategy
import com.homework.alrato.strategy.MultiWaterfallStrategy
import com.homework.alrato.util.AlraToLogger
import com.homework.alrato.util.LoadError
import java.lang.ref.SoftReference

/**
 * Dispatcher of one ad slot: asks the ad server for the ad position, runs a dispatch strategy over
 * its code positions, holds the winning adapter and passes its events to the host's AdObject.
 * Adapters get the dispatcher as their listener (AdapterFactory), so their events land here.
 */
abstract class AdDispatcher(
    activity: Activity?,
    private val adObject: AdObject?,
    @JvmField val adType: AdType
) : AdListener {

    /** Handed to each adapter AdapterFactory builds. */
    @JvmField
    val mContext: SoftReference<Activity> = SoftReference(activity)

    val activity: Activity?
        get() = mContext.get()

    private var adPos: AdPos? = null

    protected var strategy: BaseDispatcherStrategy? = null

    /** The adapter whose ad is shown; set when the strategy picks a winner. */
    protected var winnerAdapter: AdAdapter? = null

    private var hasBeenDestroyed = false

    private var loadStartTime = 0L

    fun getAdObject(): AdObject? = adObject

    fun getAdPos(): AdPos? = adPos

    fun hasBeenDestroyed(): Boolean = hasBeenDestroyed

    fun setHasBeenDestroyed(destroyed: Boolean) {
        hasBeenDestroyed = destroyed
    }

    /** Extra text the host adds to the ad server requests of this slot. */
    open fun getRequestExtra(): String? = null

    /** Fetches the ad position adPosId from the ad server and starts dispatching it. */
    open fun loadAd(adPosId: String) {
        val appLoadSdkTime = Pair(System.currentTimeMillis(), SystemClock.elapsedRealtime())
        loadStartTime = SystemClock.elapsedRealtime()
        logEvent("loadAd $adPosId", null)
        val request = AdPos.AdPosRequest(adPosId, adType.adType, getRequestExtra())
        Net.post(DebugConfig.getContext(), request, object : Net.SuccessListener<AdPos>() {
            override fun onResponse(response: AdPos?) {
                if (hasBeenDestroyed) return
                if (response == null || response.codePosList.isNullOrEmpty()) {
                    onAdLoadFailed(LoadError("9925", "no code position for $adPosId"))
                    return
                }
                adPos = response
                val newStrategy = MultiWaterfallStrategy(adPosId, adType, this@AdDispatcher, appLoadSdkTime, getRequestExtra())
                newStrategy.adPos = response
                strategy = newStrategy
                newStrategy.startLoad()
            }
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(netError: NetError?) {
                if (hasBeenDestroyed) return
                onAdLoadFailed(LoadError("9926", netError?.toString() ?: "request failed"))
            }
        })
    }

    /** The strategy settled on a winner: its ad is loaded and can be shown. */
    fun onAdLoaded(adapter: AdAdapter) {
        if (hasBeenDestroyed) {
            adapter.destroy()
            return
        }
        winnerAdapter = adapter
        onAdPrepared(adapter.codePos)
        adObject?.onLoaded(AlraToExtraInfo(SystemClock.elapsedRealtime() - loadStartTime))
    }

    /** The strategy ended without an ad. */
    fun onAdLoadFailed(error: LoadError?) {
        logEvent("loadFailed ${error?.code}", null)
        if (hasBeenDestroyed) return
        adObject?.onLoadFailed(error)
    }

    /** Shows the winning ad. */
    open fun showAd() {
        val adapter = winnerAdapter
        if (adapter == null) {
            adObject?.onShowFailed(LoadError.create("9930"))
            return
        }
        adapter.show()
    }

    open fun onAdPrepared(pos: CodePos?) {
        logEvent("adPrepared", pos)
    }

    open fun onAdRendered(pos: CodePos?, adView: View?) {
        logEvent("adRendered", pos)
    }

    override fun onLoadSuccess(codePos: CodePos) {
        strategy?.onLoadSuccess(codePos)
    }

    override fun onLoadError(error: LoadError?, codePos: CodePos) {
        strategy?.onLoadError(error, codePos)
    }

    override fun onAdExposure(codePos: CodePos) {
        logEvent("adExposure", codePos)
        adObject?.onAdExposure()
    }

    override fun onAdClick(pos: CodePos?, clickExtraInfo: AdSlot2) {
        logEvent("adClick", pos)
        adObject?.onAdClicked()
    }

    override fun onAdClose(codePos: CodePos) {
        logEvent("adClose", codePos)
        adObject?.onAdClose()
    }

    fun logEvent(event: String, pos: CodePos?) {
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("AdDispatcher[$adType] $event ${pos ?: ""}")
        }
    }

    open fun destroy() {
        hasBeenDestroyed = true
        strategy?.destroy()
        strategy = null
        winnerAdapter?.destroy()
        winnerAdapter = null
    }
}
