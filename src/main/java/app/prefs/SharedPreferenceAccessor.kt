/*
 * Member extensions for reading and writing SharedPreferences, callable where a
 * SharedPreferenceAccessor is the dispatch receiver, as in the delegate subclasses.
 */
package app.prefs

import android.content.SharedPreferences

abstract class SharedPreferenceAccessor {

    /**
     * A null from getString falls back to the given value.
     */
    fun SharedPreferences.readStringValue(name: String, value: String): String =
        getString(name, value) ?: value

    fun SharedPreferences.readBooleanValue(name: String, defaultValue: Boolean): Boolean =
        getBoolean(name, defaultValue)

    fun SharedPreferences.Editor.putBooleanValue(name: String, value: Boolean): SharedPreferences.Editor =
        putBoolean(name, value)
}
