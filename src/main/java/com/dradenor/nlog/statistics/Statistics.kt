package com.dradenor.nlog.statistics

import com.dradenor.nlog.core.Constants
import com.dradenor.nlog.core.NLog
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * NLog statistics events: a name and key/value pairs, sent through NLog with the global
 * properties set here.
 * An event with a percent is sent for that share of calls only (100 = every call).
 */
object Statistics {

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
        val line = linkedMapOf<String, Any?>("name" to name)
        if (actionType != null) line["act"] = actionType.name
        var i = 0
        while (i + 1 < params.size) {
            line[params[i] ?: ""] = params[i + 1]
            i += 2
        }
        line.putAll(globalProperties)
        line["t"] = System.currentTimeMillis()
        NLog.report(line)
    }
}
