/*
 * Switches which of twelve splash activity components is enabled, keyed by a string id from "0" to
 * "11". changeIcon disables every other mapped component, enables the chosen one and then stores
 * the id under the "SplashRes" preference key. getLocalId and getSavedComponentName read that key
 * back, falling back to "0" or SplashActivity. Each step reports an "HB7_022" event.
 */
package splashicon

import android.content.ComponentName
import android.content.pm.PackageManager
import android.text.TextUtils
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.activity.SplashActivity
import com.bridania.atp.activity.splash.SplashThemeActivity10
import com.bridania.atp.activity.splash.SplashThemeActivity11
import com.bridania.atp.activity.splash.SplashThemeEightActivity
import com.bridania.atp.activity.splash.SplashThemeFiveActivity
import com.bridania.atp.activity.splash.SplashThemeFourActivity
import com.bridania.atp.activity.splash.SplashThemeNineActivity
import com.bridania.atp.activity.splash.SplashThemeOneActivity
import com.bridania.atp.activity.splash.SplashThemeSevenActivity
import com.bridania.atp.activity.splash.SplashThemeSixActivity
import com.bridania.atp.activity.splash.SplashThemeThreeActivity
import com.bridania.atp.activity.splash.SplashThemeTwoActivity
import com.bridania.atp.di.ServiceLocator
import com.syronix.router.SPUtils

/**
 * 启动图标切换工具类
 */
object SplashIconSwitcher {
    
    // 图标ID 到组件类名的映射
    private val aliasToComponent = mapOf(
        "0" to SplashActivity::class.java.name,
        "1" to SplashThemeOneActivity::class.java.name,
        "2" to SplashThemeTwoActivity::class.java.name,
        "3" to SplashThemeThreeActivity::class.java.name,
        "4" to SplashThemeFourActivity::class.java.name,
        "5" to SplashThemeFiveActivity::class.java.name,
        "6" to SplashThemeSixActivity::class.java.name,
        "7" to SplashThemeSevenActivity::class.java.name,
        "8" to SplashThemeEightActivity::class.java.name,
        "9" to SplashThemeNineActivity::class.java.name,
        "10" to SplashThemeActivity10::class.java.name,
        "11" to SplashThemeActivity11::class.java.name
    )

    /**
     * Resolved once, on first access, so it keeps the id saved at that moment; a later changeIcon
     * call in the same process does not change it.
     */
    val currentComponent : Lazy<String> = lazy {
        resolveCurrentComponent()
    }

    private fun resolveCurrentComponent(): String {
        return getSavedComponentName()
    }

    /**
     * 切换图标样式
     */
    fun changeIcon(aliasId: String) {
        StatisticsBase.onSampledEvent("HB7_022", 100, "message", "changeIcon=$aliasId")
        try {
            val targetClassName = aliasToComponent[aliasId]
            // An unknown id such as "12" maps to null, and isEmpty is true for null, so the method
            // logs and returns before any component is touched.
            if (TextUtils.isEmpty(targetClassName)){
                StatisticsBase.onSampledEvent("HB7_022",100, "message", "targetPath is null")
                return
            }
            val context = ServiceLocator.getAppContext()
            val packageManager = context.packageManager

            // 禁用除目标外的其他组件
            aliasToComponent.values.forEach { className ->
                if (targetClassName != className){
                    // Every mapped component except the target is disabled, so after the enable
                    // below exactly one of the twelve stays enabled; DONT_KILL_APP asks the system
                    // to leave the app process running.
                    packageManager.setComponentEnabledSetting(
                        ComponentName(context, className),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
            }

            // 启用目标组件
            packageManager.setComponentEnabledSetting(
                ComponentName(context, targetClassName!!),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            
            // 保存选择
            SPUtils.saveString("SplashRes", aliasId)
            // The id is saved only after both component steps finish; if one throws, the
            // preference keeps its old value while components already switched stay switched.
            StatisticsBase.onSampledEvent("HB7_022",100,"message", "success=$aliasId")
        } catch (e: Exception) {
            e.printStackTrace()
            StatisticsBase.onSampledEvent("HB7_022",100,"message", "error=${e.message}")
        }
    }

    /**
     * 获取本地保存的ID
     */
    fun getLocalId(): String{
        val localId = SPUtils.getString("SplashRes")
        StatisticsBase.onSampledEvent("HB7_022",100,"message", "localId=$localId")
        // A null or empty stored value yields "0", the id mapped to SplashActivity.
        return localId.takeIf { !TextUtils.isEmpty(it) }?:"0"
    }
    
    /**
     * 获取当前保存的组件名
     */
    fun getSavedComponentName(): String {
        val savedId = SPUtils.getString("SplashRes")
        // A saved id missing from the map, e.g. "12", also falls back to SplashActivity.
        return aliasToComponent[savedId] ?: SplashActivity::class.java.name
    }
}
