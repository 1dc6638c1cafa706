/*
 * Base for monitors that report network availability as a Boolean through callback. It holds the
 * ConnectivityManager and the application context that subclasses use. create builds a
 * DozeNetworkMonitor and calls refreshState once, so the callback gets an initial value.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat

/**
 * 网络状态变化监听的基础抽象，封装系统网络监听相关的注册和回调。
 *
 * @param context 用于获取 ConnectivityManager 等系统服务的 Context。
 * @param callback 网络可用状态变化时回调。
 */
internal abstract class NetworkStateMonitor(
    context: Context,
    val callback: (Boolean) -> Unit
) {
    /**
     * 系统 ConnectivityManager 服务。
     */
    val connectivityManager: ConnectivityManager

    /**
     * 应用级 Context。
     */
    val appContext: Context =
        context.applicationContext

    init {
        val connectivity = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        // The !! throws NullPointerException when the service is unavailable, so construction
        // fails.
        connectivityManager = connectivity!!
    }

    /**
     * 在必要时触发刷新网络状态的逻辑，由子类实现具体监听数据来源。
     */
    abstract fun refreshState()

    companion object {
        /**
         * 创建 Doze 网络监听器，并立即刷新一次网络状态。
         */
        fun create(context: Context, callback: (Boolean) -> Unit): NetworkStateMonitor {
            val connectivity = DozeNetworkMonitor(context, callback)
            // The subclass init blocks have already registered their listeners by this point, so
            // this first refresh comes after registration.
            connectivity.refreshState()
            return connectivity
        }
    }
}
