/*
 * Turns off the shake interaction of a rendered NativeUnifiedADData ad, guarded by hasDowngraded.
 * downgrade goes from adView to a descendant found through YlhAdViewUtil, then by reflection to up
 * to two runner objects, clearing a map held in each runner's superclass and calling stop.
 * Whatever happens, finishDowngrade then resets the downgrade state and logs in debug builds.
 */
package com.alrato.ylh.half.open

import ad.config.DebugConfig
import ad.render2.AdController
import com.alrato.ylh.util.YlhAdViewUtil
import com.homework.fastad.common.AdSlot
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.util.AlraToLogger
import com.qq.e.ads.nativ.NativeUnifiedADData

open class YlhBaseTemplate(val ad: NativeUnifiedADData, val renderModel: RenderModel, adSlot: AdSlot) : AdController<AdSlot>(adSlot) {
    override fun downgrade() {
        if (hasDowngraded) {
            return
        }
        // Set before any work, so a repeat call returns at once even if this attempt fails
        // partway.
        hasDowngraded = true
        try {
            // Each early return still passes through finally, so the state is reset even when no
            // view is found.
            val rootView = adView ?: return
            val shakeView = YlhAdViewUtil.findDescendant(rootView, "rr") ?: return
            // Reaches the SDK's internal shake objects by reflection and stops them
            val shakeController = shakeView.javaClass.getDeclaredField("a").apply { isAccessible = true }.get(shakeView) ?: return
            val shakeWidget = shakeController.javaClass.getMethod("c").invoke(shakeController) ?: return
            // A missing getter yields null here, so the other runner can still be stopped.
            val leftShakeRun = run {
                runCatching {
                    shakeWidget.javaClass.getMethod("h").invoke(shakeWidget)
                }.getOrNull()
            }
            val rightShakeRun = run {
                runCatching {
                    shakeWidget.javaClass.getMethod("j").invoke(shakeWidget)
                }.getOrNull()
            }
            listOfNotNull(leftShakeRun, rightShakeRun).forEach { it ->
                runCatching {
                    // Only the immediate superclass is searched for the field.
                    var superClass: Class<*>? = it.javaClass.superclass
                    superClass?.getDeclaredField("c")?.run {
                        isAccessible = true
                        (get(it) as? MutableMap<*, *>)?.clear()
                    }
                }
                runCatching {
                    it.javaClass.getMethod("stop").invoke(it)
                }
            }
        } catch (throwable: Throwable) {
            // Reflection failures outside the runCatching blocks end here and are printed, not
            // rethrown.
            throwable.printStackTrace()
        } finally {
            finishDowngrade()
        }
    }

    private fun finishDowngrade() {
        needDowngrade = false
        optimizeShakeStatus = 0
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("YLH 降级摇一摇${adSlot.adPos.adId} :${adSlot.adCodePos.codePosId}")

        }
    }

}
