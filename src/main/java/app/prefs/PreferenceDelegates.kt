/*
 * Gives any host with a Context a default SharedPreferences file named after the package, plus
 * factories for boolean and string property delegates.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

interface PreferenceHost {
    val context: Context

    val fileName: String
        get() = "${context.packageName}_preferences"

    /**
     * The file is looked up on every read of preferences, not stored.
     */
    val preferences: SharedPreferences
        get() = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun booleanPreference(
        name: String,
        defaultValue: Boolean,
        commitOnWrite: Boolean = false
    ): BooleanPreference = BooleanPreference(name, defaultValue, commitOnWrite)

    fun stringPreference(
        name: String,
        default: String,
        commitOnWrite: Boolean = false
    ): StringPreference = StringPreference(name, default, commitOnWrite)
}
