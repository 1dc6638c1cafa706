/*
 * Packs an action result into an errNo, errMsg and data map for Flutter and prints the map to
 * stdout.
 */
package app.flutter

import app.util.jsonToMap
import org.json.JSONObject

/**
 * JS Bridge 回调映射到 Flutter 结构
 */
object ActionCallbackMapper {

    fun buildCallbackMap(errNo: Int, msg: String, dataMap: JSONObject? = null): Map<String, Any?> {

        val map = mutableMapOf<String, Any?>()
        map["errNo"] = errNo
        map["errMsg"] = msg

        // A null dataMap yields a "data" entry that is present but null.
        val dataMapTransformed = dataMap?.let { it.jsonToMap() }

        map["data"] = dataMapTransformed

        println("--> action callback : $map")
        return map
    }
}
