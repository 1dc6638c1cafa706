/*
 * Base for an ad slot's controller: it holds the rendered view, the downgrade and destroy flags
 * and the click targets, and reports to AdReporter and AdOptimizeShakeChecker. materialLoadStatus
 * reports how long the slot has been loading. updateOptimizeFreq records optimized-shake use on
 * every call when the status is 1, but updates the position's frequency only once per controller.
 */
package ad.render2

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import ad.config.AdType
import com.homework.fastad.common.AdSlot
import com.homework.alrato.util.AdReporter
import frequency.AdOptimizeShakeChecker
import java.util.concurrent.atomic.AtomicBoolean

abstract class AdController<SLOT : AdSlot>(
    val adSlot: SLOT
) {
    var hasDowngraded = false
    var needDowngrade = false

    var adView: ViewGroup? = null

    var hasDestroyed = AtomicBoolean(false)

    abstract fun downgrade()

    private var hasUpdateOptimizeFrequency = false

    // 优化深感操作，0无操作，1优化逻辑
    var optimizeShakeStatus = 0

    val isOptimizeShake: Boolean
        get() = optimizeShakeStatus == 1

    val clickList = mutableListOf<View>()
    var enableCtrMutex: Boolean = false

    fun materialLoadStatus(
        type: AdType,
        materialId: Int,
        templateId: Int
    ) {
        // Elapsed realtime is monotonic, so wall-clock changes do not skew this load duration.
        val duration = SystemClock.elapsedRealtime() - adSlot.startLoadTime
        AdReporter.reportMaterialLoad(
            type,
            adSlot.adCodePos,
            adSlot.adPos,
            materialId,
            templateId,
            duration
        )
    }

    fun updateOptimizeFreq(type: AdType) {
        if (optimizeShakeStatus == 1) {
            AdOptimizeShakeChecker.recordOptimizeFrequency(
                adSlot.adPos.adId,
                adSlot.adCodePos,
                type,
                optimizeShakeStatus
            )

            // The flag limits the per-position update to one per controller, while the record
            // above runs on every call.
            if (!hasUpdateOptimizeFrequency) {
                hasUpdateOptimizeFrequency = true
                AdOptimizeShakeChecker.updatePosOptimizeFrequency(
                    adSlot.adPos,
                    adSlot.adCodePos,
                    optimizeShakeStatus
                )
            }
        }
    }
}
