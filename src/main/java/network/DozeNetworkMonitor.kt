/*
 * Reports internet availability and adds Doze awareness to the network callbacks inherited from
 * NetworkCallbackMonitor. A receiver for idle-mode changes reports false when the device is idle
 * and the app is not exempt from battery optimizations. Otherwise it re-reads the active network's
 * capabilities. refreshState queries the active network directly, so it can run at any time, as
 * NetworkStateMonitor.create does right after construction.
 */
package network

import android.Manifest
import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkCapabilities
import android.os.Build
import android.os.PowerManager
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat

/**
 * 在 Doze 模式变化时刷新网络状态的监听器。
 *
 * @param context 用于注册广播和获取系统服务的 Context。
 * @param callback 网络可用状态变化时的回调。
 */
@TargetApi(Build.VERSION_CODES.M)
internal class DozeNetworkMonitor(context: Context, callback: (Boolean) -> Unit) :
    NetworkCallbackMonitor(context, callback) {
    /**
     * Property initializers run in declaration order, so the receiver exists before the init block
     * registers it on the application context.
     */
    private val dozeReceiver = DozeReceiver()

    init {
        val intentFilter = IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
        appContext.registerReceiver(dozeReceiver, intentFilter)
    }

    /**
     * 查询当前活动网络是否具备联网能力并回调结果。
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    override fun refreshState() {
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // A null active network or missing capabilities gives false through the == true
        // comparison.
        val available =
            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        callback.invoke(available)
    }


    /**
     * 监听设备进入/退出 Doze 模式的广播。
     */
    inner class DozeReceiver : BroadcastReceiver() {
        /**
         * 设备处于 Doze 模式且应用未忽略电池优化时返回 true；
         * 无法获取 PowerManager 时同样返回 true。
         */
        fun isDeviceIdle(context: Context): Boolean {
            // If PowerManager cannot be obtained, the device is treated as idle and the receiver
            // reports offline.
            val powerManager = ContextCompat.getSystemService(context, PowerManager::class.java)
                ?: return true
            val ignoringBatteryOptimizations =
                powerManager.isIgnoringBatteryOptimizations(context.packageName)
            // An app that is exempt from battery optimizations keeps network access in Doze, so it
            // is not treated as idle.
            return powerManager.isDeviceIdleMode && !ignoringBatteryOptimizations
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (isDeviceIdle(context)) {
                callback.invoke(false)
                return
            }
            refreshState()
        }
    }
}
