/*
 * Saves and reads splash ad beans in preferences under two keys, one per slot id. getSplashAdBean
 * reads whatever saveSplashAds last wrote.
 */
package ad.splash

import com.baidu.homework.common.utils.PreferenceUtils
import com.bridania.atp.activity.ad.AdConfigPreference
import com.bridania.atp.common.config.AdBean

/**
 * 开屏广告配置管理
 */
object SplashAdConfig {

    /**
     * 获取开屏广告配置
     */
    fun getSplashAdBean(psId: String): AdBean? {
        // Any psId other than the two known slots returns null without touching preferences.
        return when (psId) {
            "slot_1" -> { // 冷启动广告
                PreferenceUtils.getObject(AdConfigPreference.SPLASH_COLD_AD_ITEM_INFO, AdBean::class.java)
            }
            "slot_2" -> { // 热启动广告
                PreferenceUtils.getObject(AdConfigPreference.SPLASH_HOT_AD_ITEM_INFO, AdBean::class.java)
            }
            else -> null
        }
    }

    /**
     * 保存开屏广告配置
     */
    fun saveSplashAds(list: List<AdBean>?) {
        var containHot = false
        var containCool = false
        // If two beans share a psId, the later one overwrites the earlier. A null list leaves both
        // flags false, so both keys are cleared. For example, a list holding only slot_2 stores
        // the hot key and sets the cold key to null.
        list?.map {
            if (it.psId == "slot_1") {
                containCool = true
                PreferenceUtils.putObject(AdConfigPreference.SPLASH_COLD_AD_ITEM_INFO, it)
            }
            if (it.psId == "slot_2") {
                containHot = true
                PreferenceUtils.putObject(AdConfigPreference.SPLASH_HOT_AD_ITEM_INFO, it)
            }
        }
        if (!containCool) {
            PreferenceUtils.putObject(AdConfigPreference.SPLASH_COLD_AD_ITEM_INFO, null)

        }
        if (!containHot) {
            PreferenceUtils.putObject(AdConfigPreference.SPLASH_HOT_AD_ITEM_INFO, null)
        }
    }

}
