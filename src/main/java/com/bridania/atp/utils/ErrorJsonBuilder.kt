/*
 * Builds a JSON string with the error pair at the top level and every other pair nested under
 * "data"; for example, (errNo, 5) with (msg, "x") gives errNo 5 and data {msg: "x"}, and a
 * repeated key keeps its last value.
 */
package com.bridania.atp.utils

import app.net.config.Pair2
import org.json.JSONObject

object ErrorJsonBuilder {
    fun buildErrorJson(errNoKeyValue: Pair2<String, Any>, vararg keyValues: Pair2<String, Any>): String {
        val dataJson = JSONObject().apply {
            for (keyValue in keyValues) {
                put(keyValue.first, keyValue.second)
            }
        }
        val resultJson = JSONObject()
            .put(errNoKeyValue.first, errNoKeyValue.second)
            .put("data", dataJson)

        return resultJson.toString()
    }
}
