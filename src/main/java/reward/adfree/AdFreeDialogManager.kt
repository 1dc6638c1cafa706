package reward.adfree

import ad.event.AdFreeTimer
import android.app.Activity
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.common.utils.PreferenceUtils
import com.homework.alrato.model.AdPos
import com.homework.alrato.util.AlraToLaterPreference
import com.homework.fastad.model.local.AdFreeInfoModel
import com.homework.fastad.util.AdUtils

/**
 * The user's ad-free state and its popups: today's ad-free window (kept in
 * AlraToLaterPreference.AD_FREE_INFO), the feed-only ad-free flag for this app run, and when the
 * "watch a reward video for ad-free time" popup may show.
 */
object AdFreeDialogManager {

    /** Starts what the popup offers (type 2: a reward video) for an ad position. */
    fun interface ActionHandler {
        fun onAction(type: Int, posId: String?, scene: Int, adPos: AdPos?, activity: Activity?, listener: Any?)
    }

    /** Set by the host, which owns the reward video; until then an offer does nothing. */
    @JvmStatic
    var handler: ActionHandler = ActionHandler { _, _, _, _, _, _ -> }

    /** A click within this time before the page comes back offers the popup. */
    private const val CLICK_WINDOW_MS = 30_000L

    private const val DAY_MS = 24 * 60 * 60 * 1000L

    @JvmStatic
    val adFreeInfo: AdFreeInfoModel by lazy {
        PreferenceUtils.getObject(AlraToLaterPreference.AD_FREE_INFO, AdFreeInfoModel::class.java) ?: AdFreeInfoModel()
    }

    /** Feed ads are off for the rest of this app run. */
    @Volatile
    private var expressAdFree = false

    private var lastShownTime = 0L

    @JvmStatic
    fun setExpressAdFree(value: Boolean) {
        expressAdFree = value
    }

    @JvmStatic
    fun isExpressAdFree(): Boolean = expressAdFree

    /**
     * Grants ad-free time from now (seconds), never past the end of today, saves it and returns
     * the message to show for it.
     */
    @JvmStatic
    fun startAdFree(seconds: Long, message: () -> String): String {
        val now = System.currentTimeMillis()
        val today = DateUtils.getDateStringFromMsec(now)
        val info = adFreeInfo
        val start = if (info.adFreeDate == today && info.adFreeOverTime > now) info.adFreeOverTime else now
        val dayEnd = startOfDay(now) + DAY_MS
        info.adFreeDate = today
        info.adFreeOverTime = minOf(start + seconds * 1000, dayEnd)
        info.adFreeCutOffTime = seconds * 1000
        AdUtils.launchSaveAdFreeInfoModel(info)
        return message()
    }

    private fun startOfDay(now: Long): Long {
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = now
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** A duration as text in its largest whole unit, with the number shown in it ("30分钟", 30). */
    @JvmStatic
    fun splitDuration(ms: Long): Pair<String, Number> {
        val minutes = ms / 60_000
        return when {
            minutes >= 60 && minutes % 60 == 0L -> Pair("${minutes / 60}小时", minutes / 60)
            minutes >= 1 -> Pair("${minutes}分钟", minutes)
            else -> Pair("${ms / 1000}秒", ms / 1000)
        }
    }

    @JvmStatic
    fun formatAdFreeDuration(ms: Long): Pair<String, Number> = splitDuration(ms)

    /** The popup is switched on for this ad position and the user is not ad-free already. */
    @JvmStatic
    fun canShowDialog(pos: AdPos?): Boolean {
        if (pos?.adFreeConfig?.adFreePopupEnabled != 1) return false
        val now = System.currentTimeMillis()
        return !(adFreeInfo.adFreeDate == DateUtils.getDateStringFromMsec(now) && adFreeInfo.adFreeOverTime > now)
    }

    @JvmStatic
    fun getLastShownTime(): Long = lastShownTime

    @JvmStatic
    fun setLastShownTime(time: Long) {
        lastShownTime = time
    }

    /** On return to the page shortly after an ad click, runs show once and forgets the click. */
    @JvmStatic
    fun onVisibilityChanged(tracker: AdFreeTimer?, isResume: Boolean, show: () -> Unit) {
        tracker ?: return
        if (isResume && tracker.clickedWithin(CLICK_WINDOW_MS)) {
            tracker.reset()
            show()
        }
    }
}
