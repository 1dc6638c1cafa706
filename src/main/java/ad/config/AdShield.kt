/*
 * Decides whether ads are suppressed for the user today, and toggles whether interstitial ads are
 * blocked by the shake check. isAdFree reads the date and end time held in
 * AdFreeDialogManager.adFreeInfo. setAdShieldShake stores its flag in both StrategyManager and
 * preferences, clears cached interstitials when blocking turns on, and then refreshes the
 * strategy.
 */
package ad.config

import ad.cache.CsjInterstitialListener
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.common.utils.PreferenceUtils
import com.homework.fastad.strategy.StrategyManager
import com.homework.alrato.util.AlraToLogger
import com.homework.alrato.util.AlraToPreference
import reward.adfree.AdFreeDialogManager

/**
 * 广告盾牌
 */
object AdShield {

    /**
     * 广告盾牌，获取用户是否免广告
     * */
    @JvmStatic
    fun isAdFree(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Both checks must pass. A stored date from yesterday returns false even if its end time
        // is still in the future, and an end time that is already past returns false even on the
        // same date.
        if (DateUtils.getDateStringFromMsec(currentTime) == AdFreeDialogManager.adFreeInfo.adFreeDate && AdFreeDialogManager.adFreeInfo.adFreeOverTime > currentTime) {
            if (DebugConfig.isDebug()) {
                AlraToLogger.info("免广告了")
            }
            return true
        }
        return false
    }

    /**
     * 广告盾牌,设置插屏摇一摇拦截
     * */
    @JvmStatic
    fun setAdShieldShake(isShake: Boolean) {
        val shake = if (isShake) 1 else 0
        // The flag is stored as 1 or 0. An unchanged value returns early, so the preference write,
        // cache clearing and refresh run only on a real change.
        if (shake == StrategyManager.getInstance().shakeFlag) {
            return
        }
        StrategyManager.getInstance().shakeFlag = shake
        PreferenceUtils.putInt(AlraToPreference.FAST_AD_SHIELD_SHAKE, shake)
        if (isShake) {
            //清空缓存
            CsjInterstitialListener.clearCache()
        }
        StrategyManager.getInstance().refresh(1, null)
    }
}
