/*
 * Counts ad feedback submissions in one shared FeedBackTimesModel and turns the running count into
 * an ad-free reward stage. getFeedBackIntervals reads the remote strategy config and resets the
 * count once the configured number of days has passed. recordFeedBack increments the count, picks
 * a stage from the first three interval bounds, applies that stage's ad-free effect and saves the
 * model. getFeedBackIndex predicts the stage of the next feedback. The show methods only open the
 * dialog or dialog flow that collects the feedback.
 */
package app.alrato.feedback

import android.app.Activity
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.utils.DateUtils
import com.homework.alrato.flow.feedback.AlraToFeedBackDialog
import com.homework.alrato.flow.feedback.FeedBackWithDialogFlow
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.local.FeedBackModel
import com.homework.alrato.model.local.FeedBackTimesModel
import com.homework.fastad.strategy.StrategyManager
import com.homework.fastad.util.AdUtils
import com.homework.alrato.util.AlraToLaterPreference
import com.homework.alrato.util.AlraToLogger
import ad.config.DebugConfig
import ad.event.AdFreeType
import reward.adfree.AdFreeDialogManager

object FeedBackManager {

    //记录参与反馈次数的属性
    val feedBackTimesModel = lazy {
        // Runs once, on the first getFeedBackModel call; every later call gets this same instance.
        loadFeedBackTimes()
    }

    private fun loadFeedBackTimes(): FeedBackTimesModel {
        return try {
            PreferenceUtils.getObject(AlraToLaterPreference.FEED_BACK_INFO, FeedBackTimesModel::class.java)
        } catch (e:Throwable) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.error("读取反馈记录失败，使用默认记录：${e.message}")
            }
            // A read failure and a missing stored record both fall back to a fresh
            // FeedBackTimesModel.
            null
        } ?: FeedBackTimesModel()
    }

    /**
     * Every read and change in this object goes through this one in-memory model, which is saved
     * only by AdUtils.launchSaveFeedBackInfo calls.
     */
    fun getFeedBackModel() = feedBackTimesModel.value

    //判定反馈弹窗应该在哪个区间类型
    fun getFeedBackStage(feedBackIntervals: List<Int>) = when {
        // The checks run in order and the first bound that fits wins. With intervals [2,5,8], a
        // count of 1–2 gives stage 1, 3–5 gives 2, 6–8 gives 3 and 9 or more gives 4. Callers must
        // pass at least three entries, which getFeedBackIntervals makes sure of.
        getFeedBackModel().feedBackTimes <= feedBackIntervals[0] -> 1
        getFeedBackModel().feedBackTimes <= feedBackIntervals[1] -> 2
        getFeedBackModel().feedBackTimes <= feedBackIntervals[2] -> 3
        else -> 4
    }

    //判定反馈弹窗在第几区间弹出
    fun getFeedBackInterval(feedBackIntervals: List<Int>) = when {
        // This uses < where getFeedBackStage uses <=, so it gives the stage the next
        // recordFeedBack will reach after its increment. With [2,5,8] and a count of 2, it returns
        // 2, and the next feedback makes the count 3, which is stage 2.
        getFeedBackModel().feedBackTimes < feedBackIntervals[0] -> 1
        getFeedBackModel().feedBackTimes < feedBackIntervals[1] -> 2
        getFeedBackModel().feedBackTimes < feedBackIntervals[2] -> 3
        else -> 4
    }

    fun showFeedBack(activity: Activity?, pos: AdPos?, data: FeedBackModel?,submitCallBack: () -> Unit, adFreeCallback: (adFreeType:AdFreeType) -> Unit,) {
        // A finishing or destroyed activity cannot host the dialog, so nothing is shown.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // A null data falls back to a default FeedBackModel. The two callbacks are passed by
        // position after the named arguments.
        AlraToFeedBackDialog(
            activity = activity,
            adPos = pos,
            data = data ?: FeedBackModel(),submitCallBack,adFreeCallback
        ).show()
    }

    fun showFeedBackWithDialog(activity: Activity?, pos: AdPos?,
                               data: FeedBackModel,alraToFeedBackDialog: AlraToFeedBackDialog
                               , submitCallBack: () -> Unit,
                               adFreeCallback: (adFreeType: AdFreeType) -> Unit) {
        if (activity == null) {
            return
        }
        // The caller's dialog is handed to FeedBackWithDialogFlow, whose start() drives the rest.
        FeedBackWithDialogFlow(
            activity = activity,
            adPos = pos,
            data = data,
            dialog = alraToFeedBackDialog,submitCallBack,adFreeCallback)
            .start()
    }


    fun checkCloseFeedback(adPos: AdPos?, adFreeCallback: (adFreeType: AdFreeType) -> Unit) {
        val remoteConfig = StrategyManager.getInstance().getAdStrategyModel()
        val feedBackConfig = remoteConfig?.feedBackConfig
        // Counting on close happens only when enableCloseFeedback is exactly 1.
        if (feedBackConfig != null && feedBackConfig.enableCloseFeedback == 1) {
            // The Boolean result of recordFeedBack is not used here; the effect reaches the caller
            // only through adFreeCallback.
            recordFeedBack(adPos, adFreeCallback)
        }
    }

    /**
     * Locks the FeedBackManager object, so concurrent records cannot lose an increment.
     */
    @Synchronized
    fun recordFeedBack(adPos: AdPos?, adFreeCallback: (adFreeType: AdFreeType) -> Unit):Boolean {
        // Returns true only for stages 3 and 4, where a global ad-free period is started. Stages
        // 1, 2, a missing config and any exception all return false.
        try {
            // Fetched before the increment because this call may reset an expired count. This
            // feedback then counts as the first of a new cycle.
            val feedBackIntervals = getFeedBackIntervals()
            getFeedBackModel().feedBackTimes++
            if (getFeedBackModel().feedBackStartDay.isEmpty()) {
                // The first feedback of a cycle stamps the start day that getFeedBackIntervals
                // later compares against resetDays.
                getFeedBackModel().feedBackStartDay = DateUtils.getDateStringFromMsec(System.currentTimeMillis())
            }
            //没有区间配置不处理
            if (feedBackIntervals == null) {
                // The count is still saved when no valid interval config exists.
                AdUtils.launchSaveFeedBackInfo(getFeedBackModel())
                return false
            }

            val result = when (getFeedBackStage(feedBackIntervals)) {
                1 -> {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("更新完反馈记录，在1区间内，不做特殊处理")
                    }
                    false
                }

                2 -> {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("更新完反馈记录，在2区间内，当前APP生命周期内信息流免广告")
                    }
                    // Stage 2 hides only express (feed) ads and starts no timed ad-free period.
                    AdFreeDialogManager.setExpressAdFree(true)
                    adFreeCallback(AdFreeType.ALL_EXPRESS_ONE_LIFE)
                    false
                }

                3 -> {
                    // Without an adPos or adFreeConfig the duration passed is 0.
                    AdFreeDialogManager.startAdFree(adPos?.adFreeConfig?.adFreeButtonDuration ?: 0) {
                        // This message builder may itself end the cycle when the cutoff reaches a
                        // day; see getFeedBackThanksMessage.
                        getFeedBackThanksMessage()
                    }
                    adFreeCallback(AdFreeType.ALL_AD)
                    true
                }

                4 -> {
                    // Stage 4 ends the cycle, so the next feedback starts again at stage 1.
                    getFeedBackModel().feedBackTimes = 0
                    getFeedBackModel().feedBackStartDay = ""
                    // The fixed length 86400 is used here instead of the adPos config; the thanks
                    // text always says "today".
                    AdFreeDialogManager.startAdFree(86400){
                        getFeedBackThanksTodayMessage()
                    }
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.info("更新完反馈记录，在4区间内，当天全局免广告")
                    }
                    adFreeCallback(AdFreeType.ALL_AD)
                    true
                }

                else -> false
            }
            // The save happens after the stage handling, so a stage 4 reset is stored together
            // with the increment.
            AdUtils.launchSaveFeedBackInfo(getFeedBackModel())
            return result
        } catch (e: Exception) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.error("更新反馈记录失败：${e.message}")
            }
            return false
        }
    }

    /**
     * Shares the object lock with recordFeedBack. Returns 0 when there is no usable config or on
     * failure, otherwise 1 to 4. It can reset an expired count through getFeedBackIntervals.
     */
    @Synchronized
    fun getFeedBackIndex(): Int {
        try {
            val feedBackIntervals = getFeedBackIntervals() ?: return 0
            val feedBackInterval = getFeedBackInterval(feedBackIntervals)
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("当前反馈记录信息： 次数：${getFeedBackModel().feedBackTimes} 起始时间：${getFeedBackModel().feedBackStartDay} 当前区间：${feedBackInterval}")
            }
            return feedBackInterval
        } catch (e: Exception) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.error("检查反馈记录失败：${e.message}")
            }
            return 0
        }
    }

    //获取反馈的区间配置
    fun getFeedBackIntervals():List<Int>? {
        try {
            // Apart from returning the bounds, this call also resets and saves the count when the
            // cycle has expired.
            val remoteConfig = StrategyManager.getInstance().getAdStrategyModel() ?: return null
            val feedBackConfig = remoteConfig.feedBackConfig ?: return null
            //如果存在重置时间，且大于0，判定是否需要重置
            if (feedBackConfig.resetDays > 0 && getFeedBackModel().feedBackTimes > 0 &&
                AdUtils.isDaysElapsedAtLeast(
                    getFeedBackModel().feedBackStartDay,
                    feedBackConfig.resetDays
                )) {
                // For example, with resetDays = 7 and a start day that
                // AdUtils.isDaysElapsedAtLeast reports as 7 or more days ago, the count goes back
                // to 0. The feedBackTimes > 0 check means an empty start day from a fresh cycle is
                // never tested.
                getFeedBackModel().feedBackTimes = 0
                getFeedBackModel().feedBackStartDay = ""
                AdUtils.launchSaveFeedBackInfo(getFeedBackModel())
            }
            // The config's intervals are copied into a List. The stage checks read only the first
            // three entries.
            val feedBackIntervals = feedBackConfig.intervals?.let { it.toList() }
            // Fewer than 3 bounds is treated the same as no config.
            if (feedBackIntervals != null && feedBackIntervals.size >= 3) {
                return feedBackIntervals
            }
            if (DebugConfig.isDebug()) {
                AlraToLogger.error("反馈区间配置无效，至少需要3项，实际为${feedBackIntervals?.size ?: 0}项")
            }
            return null
        } catch (e:Exception) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.error("处理反馈配置失败：${e.message}")
            }
            return null
        }
    }

    //获取反馈成功的感谢文案
    private fun getFeedBackThanksMessage(): String {
        // A cutoff of at least one day (86400 * 1000) is shown as "today" and also ends the cycle,
        // as in stage 4.
        val afterMessage = if (AdFreeDialogManager.adFreeInfo.adFreeCutOffTime >= 86400 * 1000) {
            // Same reset as stage 4. The save that follows in recordFeedBack stores it only if
            // this builder ran before that save.
            getFeedBackModel().feedBackTimes = 0
            getFeedBackModel().feedBackStartDay = ""
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("更新完反馈记录，在3区间内，免广告时长配置超过1天，当天全局免广告")
            }
            "今日"
        } else {
            // The first part of the pair returned by formatAdFreeDuration is inserted into the
            // thanks text as the ad-free length.
            val first = AdFreeDialogManager.formatAdFreeDuration(AdFreeDialogManager.adFreeInfo.adFreeCutOffTime).first
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("更新完反馈记录，在3区间内，全局免${first}广告")
            }
            first
        }
        return "感谢您的反馈，为您免除${afterMessage}广告"
    }

    /**
     * Fixed text used for stage 4's ad-free period.
     */
    private fun getFeedBackThanksTodayMessage(): String {
        return "感谢您的反馈，为您免除今日广告"
    }

}
