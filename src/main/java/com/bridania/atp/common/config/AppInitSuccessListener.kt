package com.bridania.atp.common.config

import app.core.PrefsFacade
import com.baidu.homework.common.net.Net
import org.json.JSONObject

class AppInitSuccessListener : Net.SuccessListener<String>() {
    override fun onResponse(result: String?) {
        // A null result leaves the stored config unchanged.
        if (result == null) return
        val payload = JSONObject(result).optJSONObject("data")
        // A response without a "data" object is ignored.
        payload?.let {
            // 更新持久化存储和内存
            PrefsFacade.setName(AppConfigManager.Key(),payload.toString())
            AppConfigManager.updateConfig(payload.toString())
        }
    }
}
