/*
 * Gives static access to one shared SmartDropController. The controller is built with callbacks
 * for today's date string, for loading and saving SmartDropData in preferences, for a random
 * percent, for an IO coroutine scope, and for logging that runs only in debug builds. Callers ask
 * getFilterStrategy before requesting material. They report back through onMaterialResult or
 * saveResults, and they push new settings through updateStrategy.
 */
package com.homework.alrato.util

import ad.config.AdType
import ad.config.DebugConfig
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.utils.DateUtils
import com.homework.alrato.model.AdStrategyModel
import com.homework.alrato.model.SmartDropResult
import com.homework.alrato.model.local.SmartDropData
import com.homework.fastad.util.AlraToSmartDropPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.random.Random

object SmartDropHelper {
    @JvmField
    internal val smartDropController = SmartDropController(
        dayProvider = { currentDateString() },
        readData = { loadSmartDropData() },
        writeData = { data -> saveSmartDropData(data) },
        randomValue = { randomPercent() },
        ioScope = { createScope() },
        log = { msg -> logInfoLazy(msg) },
        warn = { msg -> logWarnLazy(msg) },
    )

    @JvmStatic
    fun getFilterStrategy(adType: Int?, codePosId: String?): Int {
        return smartDropController.shouldFilter(adType, codePosId)
    }

    @JvmStatic
    fun getStrategyByAdType(adType: AdType?, codePosId: String?): Int {
        // Unwraps the AdType to its int code; a null AdType becomes a null code, the same as
        // calling getFilterStrategy with null.
        return getFilterStrategy(adType?.adType, codePosId)
    }

    @JvmStatic
    fun saveResults(adType: Int?, results: Map<String, SmartDropResult>?) {
        smartDropController.onBatchResults(adType, results)
    }

    /**
     * 素材填充结果反馈，用于智能去空位。
     * @param adType 广告类型
     * @param codePosId 代码位id
     * @param filterStrategy 本次获取素材时的过滤结果
     * @param isFilled 是否填充成功
     */
    @JvmStatic
    fun onMaterialResult(adType: Int?, codePosId: String?, filterStrategy: Int, isFilled: Boolean) {
        if (DebugConfig.isDebug()) {
            AlraToLogger.info("SmartDrop 素材结果 adType=$adType, codePosId=$codePosId, filterStrategy=$filterStrategy, filled=$isFilled")
        }
        // Only results from requests that were not filtered (strategy 0) and that name a non-empty
        // code position reach the controller; all other results are dropped here after the debug
        // log.
        if (filterStrategy != 0 || codePosId.isNullOrEmpty()) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("SmartDrop 素材忽略 codePosId=$codePosId, reason=本次过滤或空代码位")
            }
            return
        }
        smartDropController.onSingleResult(adType, codePosId, isFilled)
    }

    private fun currentDateString(): String = DateUtils.getDateStringFromMsec(System.currentTimeMillis())

    private fun loadSmartDropData(): SmartDropData? {
        // May return null, so readers of this callback must handle the case where no data is
        // stored.
        return PreferenceUtils.getObject(AlraToSmartDropPreference.FAST_AD_SMART_DROP_DATA, SmartDropData::class.java)
    }

    private fun saveSmartDropData(data: SmartDropData) {
        PreferenceUtils.setObject(AlraToSmartDropPreference.FAST_AD_SMART_DROP_DATA, data)
    }

    /**
     * Returns a value from 0 to 99 inclusive, matching a percent threshold check.
     */
    private fun randomPercent(): Int = Random.nextInt(100)
    /**
     * Each call builds a new scope. SupervisorJob keeps one failed child from cancelling the
     * others, and work runs on the IO dispatcher.
     */
    private fun createScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The message lambda is evaluated only when debug is on.
     */
    private fun logInfoLazy(msg: () -> String) {
        if (DebugConfig.isDebug()) {
            AlraToLogger.info(msg())
        }
    }

    private fun logWarnLazy(msg: () -> String) {
        if (DebugConfig.isDebug()) {
            AlraToLogger.warn(msg())
        }
    }

    /**
     * 设置智能去空位参数。
     */
    fun updateStrategy(strategy: AdStrategyModel?) {
        // The strategy, null included, is passed straight to the controller.
        smartDropController.updateConfig(strategy)
    }


}
