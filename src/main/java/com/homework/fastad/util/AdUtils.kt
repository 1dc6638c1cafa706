/*
 * Bundles ad SDK helpers: picking a material file, lenient number parsing, a free-space check,
 * view visibility tests, day arithmetic and background saving of ad state models to preferences.
 * Each save runs as a fire-and-forget coroutine on the IO dispatcher, and runCatching swallows any
 * failure. The ad-position frequency and dynamics waterfall saves are debounced: each keeps its
 * last Job and a Mutex, so only the newest pending write lands. The other saves launch
 * independently, so rapid calls can finish in any order.
 */
package com.homework.fastad.util

import ad.cache.ApiSplashCacheManager
import ad.config.DebugConfig
import android.graphics.Rect
import android.os.StatFs
import android.view.View
import com.baidu.homework.common.utils.PreferenceUtils
import com.homework.fastad.cache.PriceAndExpireTime
import com.homework.alrato.common.model.AdMaterials
import com.homework.alrato.model.CodePos
import com.homework.fastad.model.local.AdFreeInfoModel
import com.homework.fastad.model.local.AdPosFrequencyModel
import com.homework.fastad.model.local.AdRewardFailedInfoModel
import com.homework.fastad.model.local.AdRewardNoviceBenefitsInfoModel
import com.homework.alrato.model.local.DynamicsWaterfallModel
import com.homework.alrato.model.local.FeedBackTimesModel
import com.homework.fastad.strategy.StrategyManager
import com.homework.alrato.util.AlraToLaterPreference
import com.homework.alrato.util.AlraToLogger
import com.homework.alrato.util.AlraToPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object AdUtils {
    /**
     * Holds the most recent dynamics waterfall save so the next call can cancel it; adPosSaveJob
     * plays the same role for frequency saves.
     */
    private var dynamicsSaveJob: Job? = null
    private val dynamicsMutex = Mutex()
    private var adPosSaveJob: Job? = null
    private val adPosMutex = Mutex()

    @JvmStatic
    fun findFileMaterials(
        materialsInfo: List<AdMaterials.FileMaterials>?
    ): AdMaterials.FileMaterials? {
        // A fileType 2 entry wins over fileType 1. A null list, or one with neither type, yields
        // null.
        return materialsInfo?.find { it.fileType == 2 } ?: materialsInfo?.find { it.fileType == 1 }
    }

    @JvmStatic
    fun parseToInt(value: String?): Int = value?.toDoubleOrNull()?.toInt() ?: 0

    // 检查是否有足够的磁盘空间
    @JvmStatic
    fun hasEnoughStorage(requiredSpaceInMB: Long): Boolean {
        try {
            val stat = StatFs(DebugConfig.getContext().filesDir.path)
            // Integer division floors to whole megabytes, so 1.9 MB free counts as 1.
            val availableSpaceInMB = stat.availableBytes / (1024 * 1024)
            return availableSpaceInMB >= requiredSpaceInMB
        } catch (_: Exception) {
            // If the free space can't be read, the check reports enough room, so callers still go
            // ahead.
            return true
        }
    }

    // A newer save cancels the pending one; the delay debounces frequent updates
    @JvmStatic
    fun launchSaveAdPosFrequency(
        cache: AdPosFrequencyModel?
    ) {
        adPosSaveJob?.cancel()
        adPosSaveJob = GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                adPosMutex.withLock {
                    // The delay sits inside the lock. A pending job cancelled during the delay is
                    // dropped before it writes, and a new job waits while an older write is still
                    // under way.
                    delay(100)
                    PreferenceUtils.save(AlraToPreference.AD_FREQUENCY_CONTROL, cache)
                }
            }
        }
    }

    @JvmStatic
    fun launchSaveAdFreeInfoModel(model: AdFreeInfoModel?) {
        if (DebugConfig.isDebug()) AlraToLogger.debug("免广告信息更新： $model")
        // A null model is still passed to the save, unlike launchSaveFeedBackInfo.
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                PreferenceUtils.save(AlraToLaterPreference.AD_FREE_INFO, model)
            }
        }
    }

    @JvmStatic
    fun launchSaveAdRewardFailedInfoModel(model: AdRewardFailedInfoModel?) {
        if (DebugConfig.isDebug()) AlraToLogger.debug("激励连续失败： $model")
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                PreferenceUtils.save(AlraToLaterPreference.AD_REWARD_FAILED_INFO, model)
            }
        }
    }

    @JvmStatic
    fun launchSaveAdRewardNoviceBenefitsInfoModel(model: AdRewardNoviceBenefitsInfoModel?) {
        if (DebugConfig.isDebug()) AlraToLogger.debug("激励新手福利更新： $model")
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                PreferenceUtils.save(AlraToLaterPreference.AD_REWARD_NOVICE_BENEFITS_INFO, model)
            }
        }
    }

    @JvmStatic
    fun launchSaveApiSplashModelCache() {
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                val apiSplashCacheManager = ApiSplashCacheManager
                // The persisted price info mirrors the head of the priority queue, or becomes null
                // when the queue is empty. It is set before the two saves below so the stored info
                // matches the saved cache model.
                if (!apiSplashCacheManager.getCacheModel().apiSplashSpCachePriorityQueue.isEmpty()) {
                    apiSplashCacheManager.setPersistentPriceInfo(apiSplashCacheManager.getCacheModel().apiSplashSpCachePriorityQueue.peek()?.let {
                        PriceAndExpireTime(it.price, it.expireTime)
                    })
                } else apiSplashCacheManager.setPersistentPriceInfo(null)
                PreferenceUtils.save(AlraToApiCachePreference.FAST_AD_SPLASH_CACHE, apiSplashCacheManager.getCacheModel())
                PreferenceUtils.save(AlraToPreference.SPLASH_API_SP_CACHE_BASE_INFO, apiSplashCacheManager.getPersistentPriceInfo())
            }
        }
    }

    // A newer save cancels the pending one; the delay debounces frequent updates
    @JvmStatic
    fun launchSaveDynamicsWaterfallInfo(bean: DynamicsWaterfallModel?) {
        dynamicsSaveJob?.cancel()
        dynamicsSaveJob = GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                dynamicsMutex.withLock {
                    delay(100)
                    PreferenceUtils.save(AlraToPreference.FAST_DYNAMICS_WATERFALL_MODEL, bean)
                }
            }
        }
    }

    @JvmStatic
    fun launchSaveFeedBackInfo(model: FeedBackTimesModel?) {
        if (DebugConfig.isDebug()) AlraToLogger.debug("反馈记录信息更新： 次数：${model?.feedBackTimes} 起始时间：${model?.feedBackStartDay}")
        // A null model is logged but never written, so the stored feedback record stays as it was.
        if (model == null) return
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                PreferenceUtils.save(AlraToLaterPreference.FEED_BACK_INFO, model)
            }
        }
    }

    /**
     * Only renderType 2 or 3 counts as express, and a null pos gives false.
     */
    fun isExpressRender(pos: CodePos?): Boolean = pos?.renderType == 2 || pos?.renderType == 3

/**
 * Maps a render type to its string code.
 */
fun mapRenderTypeCode(renderType: Int): String {
    // Codes don't follow the type numbers: 3 maps to "1" and 4 to "5". Unknown types share "0"
    // with type 1.
    return when (renderType) {
        1 -> "0"
        2 -> "2"
        3 -> "1"
        4 -> "5"
        else -> "0"
    }
}

/**
 * 返回指定日期的 00:00:00.000
 */
fun truncateToDayStart(date: Date?): Date {
    // Truncation uses the default time zone, so 14:35:20.123 becomes 00:00:00.000 of the same
    // local day.
    val calendar = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return calendar.time
}

/**
 * 判断view是否进入视图
 * */
fun isViewVisibleArea(view: View?): Boolean {
    if (view == null) return false
    val rect = Rect()
    // getGlobalVisibleRect returns false when no part of the view is on screen. The area check
    // below then requires at least one visible pixel.
    if (!view.getGlobalVisibleRect(rect)) return false
    val width = rect.right - rect.left
    val height = rect.bottom - rect.top
    val visibleArea = Math.abs(width) * Math.abs(height)
    return visibleArea >= 1
}

/**
 * Checks the flags of the view and of each View ancestor, stopping at the first parent that isn't
 * a View. It doesn't check on-screen position, unlike isViewVisibleArea.
 */
fun isViewVisibleChain(view: View?): Boolean {
    if (view == null) return false
    if (view.visibility != View.VISIBLE) return false
    var parent = view.parent
    while (parent is View) {
        if (parent.visibility != View.VISIBLE) return false
        parent = parent.parent
    }
    return true
}

fun String.limitLength(maxLength: Int): String {
    return if (this.length > maxLength) {
        // maxLength must be non-negative; otherwise the length test passes and substring throws.
        this.substring(0, maxLength)
    } else {
        this
    }
}

/** null → 0 */
inline fun Int?.orZero(): Int = this ?: 0

/** 基线价格判断：渲染类型为 2 或 3 且价格 >= 基线价格 */
fun CodePos.isPriceAboveBase(): Boolean {
    // A missing strategy config or base price lets any express position pass.
    val value = StrategyManager.getInstance().flowExpressCacheConfig?.basePrice
    return when (this.renderType) {
        2, 3 ->
            when {
                value == null -> true
                else -> this.price >= value
            }
        else -> false
    }
}

fun isDaysElapsedAtLeast(startDate: String, days: Int): Boolean {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val parsedStartDate = format.parse(startDate) ?: return false

        val nowDate = Date()

        val startDayStart = truncateToDayStart(parsedStartDate)
        val nowDayStart = truncateToDayStart(nowDate)

        val diffDays =
            Math.round((nowDayStart.time - startDayStart.time) / (1000.0 * 60 * 60 * 24))
        diffDays.toInt() >= days
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
}
