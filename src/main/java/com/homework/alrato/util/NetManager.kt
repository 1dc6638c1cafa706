package com.homework.alrato.util

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import ad.config.DebugConfig

/**
 * Network state for the ad SDK: whether the device is online now, and a watch that reports the
 * network type (CodePosUtil.getNetworkType, -1 when lost) each time the network changes.
 */
class NetManager {

    private var callback: ConnectivityManager.NetworkCallback? = null

    /** Starts watching; false when the watch could not be registered. */
    fun check(app: Application, onChanged: (Int) -> Unit): Boolean {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        release(app)
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                onChanged(CodePosUtil.getNetworkType())
            }

            override fun onLost(network: Network) {
                onChanged(-1)
            }
        }
        return try {
            cm.registerDefaultNetworkCallback(networkCallback)
            callback = networkCallback
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Network is back: the watch is no longer needed. */
    fun init(app: Application) {
        release(app)
    }

    private fun release(app: Application) {
        val networkCallback = callback ?: return
        callback = null
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        try {
            cm.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun isConnected(): Boolean = CodePosUtil.getNetworkType() > 0
    }
}
