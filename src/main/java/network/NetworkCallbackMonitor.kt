/*
 * Tracks the networks that have the internet capability and reports availability through the
 * shared callback. Every onAvailable reports true, and onLost reports true only while another
 * tracked network remains. Registration happens in the constructor. A failed registration is only
 * printed, which leaves subclass refreshes as the only reports.
 */
package network

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.collection.ArraySet

/**
 * 基于 ConnectivityManager 回调的 API 21+ 实现，可追踪多网络的可用状态。
 *
 * @param context 用于获取应用上下文和系统服务的 Context。
 * @param callback 当网络可用状态变化时回调。
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal abstract class NetworkCallbackMonitor(
    context: Context,
    callback: (Boolean) -> Unit
) : NetworkStateMonitor(context, callback) {
    private val networkCallback = AvailableNetworkCallback()

    init {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        try {
            // connectivityManager is already set here because the superclass init runs before this
            // one.
            connectivityManager.registerNetworkCallback(request, networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ConnectivityManager 回调实现，维护当前活动网络集合并暴露可用状态。
     */
    private inner class AvailableNetworkCallback : ConnectivityManager.NetworkCallback() {
        /**
         * As a set, it holds each network once, so a repeated onAvailable for the same network is
         * cleared by a single onLost.
         */
        private val activeNetworks = ArraySet<Network>()

        override fun onAvailable(network: Network) {
            activeNetworks.add(network)
            callback.invoke(true)
        }

        override fun onLost(network: Network) {
            activeNetworks.remove(network)
            // With Wi-Fi and mobile tracked, losing Wi-Fi still reports true; losing mobile
            // afterwards reports false.
            callback.invoke(activeNetworks.isNotEmpty())
        }
    }
}
