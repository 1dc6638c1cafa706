package adfree

import com.homework.alrato.model.AdPos
import reward.adfree.AdFreeDialogManager

/** Per ad position bookkeeping of the ad-free popup: when it was offered, whether ad-free holds. */
object AdFreeUtils {

    private val shownTimes = HashMap<String, Long>()

    /** Ad-free time is running and the ad position offers ad-free at all. */
    @JvmStatic
    fun isAdFreeActive(adId: String?, config: AdPos.AdFreeConfig?): Boolean {
        if (config == null) return false
        val now = System.currentTimeMillis()
        return AdFreeDialogManager.adFreeInfo.adFreeOverTime > now
    }

    /** The popup is about to show for this ad position. */
    @JvmStatic
    fun prepare(adId: String?) {
        adId ?: return
        shownTimes.remove(adId)
    }

    @JvmStatic
    fun recordShown(adId: String?) {
        adId ?: return
        shownTimes[adId] = System.currentTimeMillis()
    }
}
