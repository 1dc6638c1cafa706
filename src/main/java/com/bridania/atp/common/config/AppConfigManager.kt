/*
 * Fetches, caches and publishes the app init config. fetchInitConfig posts the init request, and
 * AppInitSuccessListener passes the response's data object to updateConfig. updateConfig parses
 * it, compares its topic ids with the config now held, persists it and posts it to the sticky live
 * data. publishCachedConfig reads the persisted JSON and publishes it directly, so the last config
 * is available before the network answers.
 */
package com.bridania.atp.common.config

import app.AppContext
import app.core.PrefsFacade
import app.kv.StoreKey
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.utils.PreferenceUtils
import com.bridania.atp.common.mvvm.StickyLiveData
import com.bridania.atp.core.perference.IndexPreference
import com.bridania.atp.utils.TopicsUpdateTipUtils
import com.dradenor.gson.GsonUtils

object AppConfigManager {
    private val initConfigLiveData = StickyLiveData<AppInitConfigBean?>(null)

    fun updateConfig(json: String?) {
        try {
            // 1. 解析服务器返回的新配置
            val newConfig = GsonUtils.fromJsonSafe(json, AppInitConfigBean::class.java)
            // 2. 比对新旧配置的 topicIds，有新增时提示
            notifyTopicsChanged(newConfig)

            // 3. 持久化并更新内存
            val json = GsonUtils.toJson(newConfig)
            // The bean is saved after being serialized again, not the raw input, so only fields
            // the bean models are stored.
            saveConfigJson(json)
            // notifyTopicsChanged has already read the value held before this post, so the
            // comparison uses the old config.
            initConfigLiveData.postValue(newConfig)
        } catch (e: Exception) {
            // A failure partway leaves earlier steps in effect; for example, the tip flag may be
            // set even though the save then throws.
            e.printStackTrace()
        }
    }

    /**
     * Example: old ids [1, 2] and new ids [2, 3] give {3}, so the flag is saved. When the new list
     * is null, the result is false. When no config is held yet, every new id counts as added.
     */
    fun notifyTopicsChanged(newConfig: AppInitConfigBean?) {
        val hasIncre = newConfig?.topicIdList?.let {
            it.subtract((initConfigLiveData.value?.topicIdList ?: emptyList()).toSet())
        }?.isNotEmpty() ?: false
        // A non-empty result from subtract only ever sets the tip flag. Nothing here clears it.
        if (hasIncre){
            TopicsUpdateTipUtils.INSTANCE.save(true)
        }
    }

    /**
     * Returns null only when nothing has been saved under key_APP_INIT_CONFIG.
     */
    fun loadCachedConfig(): AppInitConfigBean? {
        val savedJson = PreferenceUtils.getString(IndexPreference.key_APP_INIT_CONFIG)
        return if (savedJson != null) {
            GsonUtils.fromJsonSafe(savedJson, AppInitConfigBean::class.java)
        } else
            null
    }

    fun getInitConfigLiveData() = initConfigLiveData

    /**
     * AppInitSuccessListener stores the raw data JSON under this same Key.
     */
    fun getAppOrigin()= PrefsFacade.getName(Key())

    /**
     * Does nothing when nothing is cached. Unlike updateConfig, it performs no topic comparison.
     */
    fun publishCachedConfig(){
        val cachedConfig = loadCachedConfig()
        if (cachedConfig != null) {
            getInitConfigLiveData().value = cachedConfig
        }
    }

    fun saveConfigJson(json: String) {
        PreferenceUtils.setString(IndexPreference.key_APP_INIT_CONFIG, json)
    }
    /**
     * The result arrives only through the two listeners. The response type is String, so the
     * success listener parses the JSON itself.
     */
    fun fetchInitConfig() {
        val req = AppInitRequest()
        req.__url = "/quickai/app/init"
        req.__method = 1
        req.__aClass = String::class.java
        Net.post(AppContext.getApplication(), req, AppInitSuccessListener(), AppInitErrorListener())
    }
    class Key : StoreKey {
        override val nameSpace: String = "AppConfigManager"

        override val key: String = "app_origin"

        override val defaultValue: Any = false

        override val isUser: Boolean = false

    }
}
