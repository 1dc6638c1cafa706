package app.lifecycle

import ad.event.AdSlot2
import ad.event.AuctionOutcome
import android.app.Activity
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.AdQueueModel
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.BiddingTokenCallback
import com.homework.alrato.util.LoadError
import java.lang.ref.SoftReference

/**
 * One network ad for one code position: loads it through the network SDK (doLoadAD), shows it
 * (doShowAD) and reports each step to baseListener, the dispatcher that created it.
 * adStatus of the code position: 0 loading, 1 loaded, 2 failed.
 */
abstract class AdAdapter(
    activityRef: SoftReference<out Activity?>?,
    @JvmField val baseListener: Any?,
    @JvmField val adPos: AdPos,
    @JvmField val codePos: CodePos
) {
    private val activityRef: SoftReference<out Activity?>? = activityRef

    /** Set by AdapterFactory: a cache load runs without an activity. */
    @JvmField
    var isCacheRequestType: Boolean = false

    /** The server queue this load came from. */
    @JvmField
    var adQueueModelConfig: AdQueueModel? = null

    /** Video autoplay only on Wi-Fi. */
    @JvmField
    var autoPlayLimited: Boolean = false

    @JvmField
    var showStartTime: Long = 0

    /** Kept in the ad cache pool, so a strategy must not destroy it. */
    @JvmField
    var cached: Boolean = false

    private var destroyed = false

    val activity: Activity?
        get() = activityRef?.get()

    private val listener: AdListener?
        get() = baseListener as? AdListener

    fun loadAd(adId: String) {
        codePos.adStatus = 0
        codePos.adStartLoadTime = System.currentTimeMillis()
        try {
            doLoadAD()
        } catch (e: Throwable) {
            e.printStackTrace()
            handleFailed("9900", e.toString())
        }
    }

    fun show() {
        showStartTime = System.currentTimeMillis()
        doShowAD()
    }

    fun destroy() {
        if (destroyed) return
        destroyed = true
        doDestroy()
    }

    fun handleSucceed() {
        if (destroyed) return
        codePos.adStatus = 1
        codePos.adLoadedCostTime = System.currentTimeMillis() - codePos.adStartLoadTime
        listener?.onLoadSuccess(codePos)
    }

    fun handleFailed(error: LoadError?) {
        if (destroyed) return
        codePos.adStatus = 2
        codePos.adLoadedCostTime = System.currentTimeMillis() - codePos.adStartLoadTime
        listener?.onLoadError(error, codePos)
    }

    fun handleFailed(code: String, msg: String?) {
        handleFailed(LoadError(code, msg))
    }

    fun handleFailed(code: Int, msg: String?) {
        handleFailed(LoadError(code, msg))
    }

    fun handleExposure() {
        codePos.isShow = true
        codePos.showTime = System.currentTimeMillis()
        listener?.onAdExposure(codePos)
    }

    fun handleClick(clickExtraInfo: AdSlot2) {
        codePos.isClick = true
        codePos.clickTime = System.currentTimeMillis()
        listener?.onAdClick(codePos, clickExtraInfo)
    }

    fun handleClose() {
        listener?.onAdClose(codePos)
    }

    /** Tells the network whether its bid won, once the auction is settled. */
    fun reportClientBiddingResult(result: AuctionOutcome) {
        onReportClientBiddingResult(result)
    }

    /** Price the network SDK bid for the loaded ad; the server price when the SDK gives none. */
    open fun getClientBiddingPrice(): Int = codePos.price

    open fun onReportClientBiddingResult(result: AuctionOutcome) {
    }

    protected abstract fun doLoadAD()

    protected abstract fun doShowAD()

    protected abstract fun doDestroy()

    abstract fun getBiddingToken(codePos: CodePos, callback: BiddingTokenCallback)
}
