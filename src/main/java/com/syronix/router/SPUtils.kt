/*
 * Reads and writes single values in one private SharedPreferences file; each call looks the file
 * up again through the app context, and each write uses apply(), so a following read sees the new
 * value at once while the disk write runs in the background.
 */
package com.syronix.router

import android.content.Context
import android.content.SharedPreferences
import app.net.config.AppContextHolder

/**
 * Small flags and values (tips shown, permissions asked, chosen modes, router versions) kept in
 * one SharedPreferences file of the app.
 */
object SPUtils {
    private const val PREF_NAME = "syronix_router_sp"

    private val prefs: SharedPreferences
        get() = AppContextHolder.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /**
     * A key that was never saved reads as 0.
     */
    @JvmStatic
    fun getInt(key: String): Int = prefs.getInt(key, 0)

    @JvmStatic
    fun saveInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    /**
     * A null value removes the key, so getString then returns null again.
     */
    @JvmStatic
    fun saveString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
}
