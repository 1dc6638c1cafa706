/*
 * Handles the init response text. Its data object is stored raw through PrefsFacade and then
 * passed to updateConfig.
 */
package com.bridania.atp.common.config

import app.core.PrefsFacade
import com.baidu.homework.common.net.Net
import org.json.JSONException
import org.json.JSONObject

class AppInitSuccessListener : Net.SuccessListener<String>() {
    override fun onResponse(result: String?) {
        // A null result, malformed JSON, or a missing or non-object data field all end here or
        // below with nothing stored.
        if (result == null) return
        val payload = try {
            JSONObject(result).optJSONObject("data")
        } catch (e: JSONException) {
            null
        }
        payload?.let {
            // 更新持久化存储和内存
            PrefsFacade.setName(AppConfigManager.Key(),payload.toString())
            AppConfigManager.updateConfig(payload.toString())
        }
    }
}
