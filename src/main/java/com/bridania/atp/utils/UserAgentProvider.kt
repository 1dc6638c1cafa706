/*
 * Finds a web user agent by checking, in order, the in-memory value, the stored preference,
 * WebSettings, and finally a string built from Build fields.
 */
package com.bridania.atp.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings
import com.baidu.homework.common.utils.PreferenceUtils
import com.bridania.atp.core.perference.CommonPreference

object UserAgentProvider {

    fun getUserAgent(context: Context): String {
        if (!TextUtils.isEmpty(defaultUserAgent)) {
            return defaultUserAgent
        }

        // A stored agent is returned without filling defaultUserAgent, so each call reads the
        // preferences again until the WebSettings path runs.
        val agent = PreferenceUtils.getString(CommonPreference.KEY_WEB_USER_AGENT_DEFAULT)
        if (!TextUtils.isEmpty(agent)) {
            return agent!!
        }

        var systemAgent: String? = null
        // Any throwable from WebSettings is printed, and the built fallback string is used
        // instead.
        try {
            systemAgent = WebSettings.getDefaultUserAgent(context)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        if (TextUtils.isEmpty(systemAgent)) {
            systemAgent = String.format(
                "Mozilla/5.0 (Linux; Android %s; %s Build/%s; %s ; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/83.0.4103.106 Mobile Safari/537.36",
                Build.VERSION.RELEASE, Build.MODEL, Build.ID, Build.BRAND
            )
            // The built fallback is kept in memory only; only an agent returned by the system is
            // saved to preferences.
            defaultUserAgent = systemAgent
        } else {
            defaultUserAgent = systemAgent!!
            PreferenceUtils.setString(CommonPreference.KEY_WEB_USER_AGENT_DEFAULT, systemAgent)
        }

        return systemAgent
    }

    var userAgent = ""
    private var defaultUserAgent = ""
}
