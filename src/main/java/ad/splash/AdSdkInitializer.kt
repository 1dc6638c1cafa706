/*
 * Fills DebugConfig with the application, names, IDs, debug flag, icon, Android ID, info provider
 * and personal-recommendation setting, then calls its init. updateConsent forwards later consent
 * changes only after init has completed; earlier calls are dropped, and init reads the current
 * setting itself.
 */
package ad.splash

import ad.config.DebugConfig
import app.AppContext
import app.weltenor.BitUtils
import app.session.UserSession
import com.bridania.atp.utils.PersonalRecommendationUtils
import com.qq.e.R
import com.dradenor.privacy.PrivateApis

/**
 * 广告SDK初始化管理
 */
object AdSdkInitializer {

    private var initialized = false

    fun init() {
        val config = DebugConfig
        val application = AppContext.getApplication()
        // The application must be set first, because the app name and Android ID are read through
        // config.getContext().
        config.setApplication(application)
        val appName = config.getContext().getString(R.string.app_name)
        config.setAppName(appName)
        config.setAppId("APP_ID_PLACEHOLDER")
        config.setDebug(AppContext.isQaOrDebug())
        config.setPackageName("com.bridania.atp")
        config.setCuid(AppContext.getAdid())
        config.setInfoProvider(SdkInfoProvider())
        config.setProductName("chatatp")
        // 应用图标资源
        config.setAppIcon(2131231696)
        val androidId = PrivateApis.getAndroidId(config.getContext())
        config.setAndroidId(androidId)
        config.setPersonalRecommend(PersonalRecommendationUtils.isPersonalRecommendationEnabled())
        config.init()
        // This is set only after config.init() returns, so if init throws, later consent updates
        // are ignored.
        initialized = true
    }

    fun updateConsent(value: Boolean) {
        if (initialized) {
            DebugConfig.setPersonalRecommend(value)
        }
    }

    /**
     * Values are computed on each request. getOaid rechecks consent on every call and returns an
     * empty string when personal recommendation is off or BitUtils.oaid() gives null.
     */
    private class SdkInfoProvider() : DebugConfig.InfoProvider {

        override fun getUserId(): String = UserSession.getUid().toString()

        //获取oaid
        override fun getOaid(): String = if (PersonalRecommendationUtils.isPersonalRecommendationEnabled()) BitUtils
            .oaid() ?: "" else ""
    }
}
