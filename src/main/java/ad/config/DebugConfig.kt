package ad.config

import android.app.Activity
import android.app.Application
import android.content.Context
import com.homework.alrato.util.ReportInfo
import java.lang.ref.SoftReference

/**
 * Settings of the in-house ad SDK, filled by the host (AdSdkInitializer) before init(): who the app
 * is, who the user and device are, and whether debug logging is on. The ad requests read their
 * common parameters from here.
 */
object DebugConfig {

    /** Supplies the values that change while the app runs. */
    interface InfoProvider {
        fun getUserId(): String

        fun getOaid(): String
    }

    class UserInfo(@JvmField val uid: String)

    class DeviceInfo(@JvmField val id: String)

    private var application: Application? = null
    private var activityRef: SoftReference<Activity>? = null
    private var appName: String = ""
    private var appId: String = ""
    private var debug: Boolean = false
    private var packageName: String = ""
    private var cuid: String = ""
    private var infoProvider: InfoProvider? = null
    private var productName: String = ""
    private var appIcon: Int = 0
    private var androidId: String = ""
    private var personalRecommend: Boolean = true
    private var initialized: Boolean = false

    @JvmStatic
    fun setApplication(app: Application) {
        application = app
    }

    @JvmStatic
    fun setActivity(activity: SoftReference<Activity>) {
        activityRef = activity
    }

    @JvmStatic
    fun setAppName(name: String) {
        appName = name
    }

    @JvmStatic
    fun setAppId(id: String) {
        appId = id
    }

    @JvmStatic
    fun setDebug(value: Boolean) {
        debug = value
    }

    @JvmStatic
    fun setPackageName(name: String) {
        packageName = name
    }

    @JvmStatic
    fun setCuid(value: String?) {
        cuid = value ?: ""
    }

    @JvmStatic
    fun setInfoProvider(provider: InfoProvider) {
        infoProvider = provider
    }

    @JvmStatic
    fun setProductName(name: String) {
        productName = name
    }

    @JvmStatic
    fun setAppIcon(resId: Int) {
        appIcon = resId
    }

    @JvmStatic
    fun setAndroidId(id: String?) {
        androidId = id ?: ""
    }

    @JvmStatic
    fun setPersonalRecommend(enabled: Boolean) {
        personalRecommend = enabled
    }

    /**
     * Marks the settings complete (requests made before this carry empty app fields) and has the
     * ad log rows that earlier runs could not send posted again.
     */
    @JvmStatic
    fun init() {
        initialized = true
        ReportInfo.dealReportRecord(System.currentTimeMillis())
    }

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun isEnabled(): Boolean = debug

    @JvmStatic
    fun getApplication(): Application = application!!

    @JvmStatic
    fun getContext(): Context = application!!

    @JvmStatic
    fun getUserInfo(): UserInfo = UserInfo(infoProvider?.getUserId() ?: "")

    @JvmStatic
    fun getDeviceInfo(): DeviceInfo = DeviceInfo(cuid)

    @JvmStatic
    fun getAppKey(): String = appId

    @JvmStatic
    fun getHostPackageName(): String = packageName

    @JvmStatic
    fun getSplashLogoResId(): Int = appIcon

    /** Parameters every ad request carries. */
    @JvmStatic
    fun getCommonParams(): Map<String, Any> {
        return linkedMapOf(
            "appId" to appId,
            "appName" to appName,
            "packageName" to packageName,
            "productName" to productName,
            "cuid" to cuid,
            "uid" to (infoProvider?.getUserId() ?: ""),
            "oaid" to (if (personalRecommend) infoProvider?.getOaid() ?: "" else ""),
            "androidId" to (if (personalRecommend) androidId else ""),
            "personalRecommend" to (if (personalRecommend) 1 else 0),
            "os" to "android",
            "osVersion" to android.os.Build.VERSION.RELEASE.orEmpty(),
            "sdkInit" to (if (initialized) 1 else 0)
        )
    }

    /** The common parameters plus, in debug builds, a flag that asks the server for test ads. */
    @JvmStatic
    fun getDebugParams(): Map<String, Any> {
        val params = LinkedHashMap(getCommonParams())
        if (debug) {
            params["debug"] = 1
        }
        return params
    }
}
