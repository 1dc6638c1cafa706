package com.dradenor.nlog.statistics

import android.util.Log
import com.dradenor.nlog.core.Constants
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * NLog statistics events: a name and key/value pairs, sent with the global properties set here.
 * An event with a percent is sent for that share of calls only (100 = every call).
 */
object Statistics {

    private const val TAG = "NLog"

    private val globalProperties = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun setGlobalProperties(key: String, value: String?) {
        if (value == null) globalProperties.remove(key) else globalProperties[key] = value
    }

    @JvmStatic
    fun onNlogStatEvent(name: String, vararg params: String?) {
        send(name, null, params)
    }

    @JvmStatic
    fun onNlogStatEventWithPercent(name: String, percent: Int, vararg params: String?) {
        if (percent < 100 && Random.nextInt(100) >= percent) return
        send(name, null, params)
    }

    @JvmStatic
    fun onNlogEvent(name: String, actionType: Constants.ActionType, params: Array<out String?>) {
        send(name, actionType, params)
    }

    private fun send(name: String, actionType: Constants.ActionType?, params: Array<out String?>) {
        val line = StringBuilder(name)
        if (actionType != null) line.append(" [").append(actionType.name).append(']')
        var i = 0
        while (i + 1 < params.size) {
            line.append(' ').append(params[i]).append('=').append(params[i + 1])
            i += 2
        }
        for ((k, v) in globalProperties) line.append(' ').append(k).append('=').append(v)
        Log.i(TAG, line.toString())
    }
}
