package com.dradenor.adid

import android.content.Context
import java.util.UUID

/**
 * The app's own device id: made once per install and kept in the app's preferences.
 */
object ADidHelper {
    private const val PREFS = "adid"
    private const val KEY_ADID = "adid"

    @Volatile
    private var adid: String? = null

    @Synchronized
    fun getADid(context: Context): String {
        adid?.let { return it }
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        var value = prefs.getString(KEY_ADID, null)
        if (value.isNullOrEmpty()) {
            value = UUID.randomUUID().toString().replace("-", "")
            prefs.edit().putString(KEY_ADID, value).apply()
            LogUtils.d("ADidHelper", "new adid $value")
        }
        adid = value
        return value
    }
}
