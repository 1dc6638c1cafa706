/*
 * Shapes request outcomes and call arguments into key-value form. logRequest puts a request's
 * result into a JSONObject, and parseParams reads a name/value argument array into a map. The two
 * do not call each other.
 */
package com.bridania.atp.utils

import org.json.JSONObject
import java.util.Objects

object RequestLogReporter {

    private val TAG = RequestLogReporter::class.java.simpleName


    fun logRequest(isSuccess: Boolean, url: String, errNo: Int, errMsg: String) {
        // Status is 200 on success and 0 on failure, whatever errNo holds.
        var status = 0
        if (isSuccess) {
            status = 200
        }

        JSONObject().apply {
            // data_type tells the two outcomes apart: 3 for a success and 2 for a failure.
            put("data_type", if (isSuccess) 3 else 2)
            put("uri", url)
            put("timestamp", System.currentTimeMillis())
            put("", "")
            put("duration", 0)
            put("status", status)

            // request_log is a nested object serialized to a string; only the failure form adds an
            // error block with errNo and errMsg, and both forms record the method as GET.
            if (!isSuccess) {
                val reportResult = JSONObject().apply {
                    val base = JSONObject().apply {
                        put("method", "GET")
                        put("url", url)
                    }
                    put("base", base)

                    val error = JSONObject().apply {
                        put("error_code", errNo)
                        put("error_msg", errMsg)
                    }
                    put("error", error)
                }
                put("request_log", reportResult.toString())
            } else {
                val reportResult = JSONObject().apply {
                    val base = JSONObject().apply {
                        put("method", "GET")
                        put("url", url)
                    }
                    put("base", base)
                }
                put("request_log", reportResult.toString())
            }
        }
    }


    fun parseParams(params: Array<Any?>, startIndex: Int): Map<String, Any?> {
        val map = HashMap<String, Any?>()

        // When exactly one element sits at startIndex and it is a Map, its entries are copied as
        // they are; any other single element gives an empty map.
        if (params.size - 1 == startIndex && startIndex >= 0) {
            val lastParam = params[startIndex]
            if (lastParam is Map<*, *>) {
                map.putAll(lastParam as Map<String, Any?>)
            }
            return map
        }

        var i = startIndex
        // Reads elements as key/value pairs from startIndex; a trailing unpaired element is
        // ignored, and a repeated key keeps its last value. For example, ["x", "id:", 5, "name=",
        // "b"] with startIndex 1 gives {id=5, name=b}.
        while (i + 1 < params.size) {
            val key = params[i]
            val value = params[i + 1]
            if (key is String) {
                // ":" is stripped before "=", so "a=:" becomes "a", but "a:=" becomes "a:".
                val pureKey = key.removeSuffix(":").removeSuffix("=")
                map[pureKey] = value
            } else {
                Objects.toString(key)
                Objects.toString(value)
            }
            i += 2
        }
        return map
    }

}
