/*
 * Boolean property delegate over a PreferenceHost's SharedPreferences, keyed by name or, when name
 * is blank, by the property's own name.
 */
package app.prefs

import app.util.nullIfBlank
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class BooleanPreference internal constructor(
    private val name: String,
    private val defaultValue: Boolean,
    private val commitOnWrite: Boolean
) : SharedPreferenceAccessor(), ReadOnlyProperty<PreferenceHost, Boolean> {
    /**
     * For name "" on a property isDark, the key read is isDark.
     */
    override fun getValue(thisRef: PreferenceHost, property: KProperty<*>): Boolean =
        thisRef.preferences.readBooleanValue(name.nullIfBlank() ?: property.name, defaultValue)

    operator fun setValue(thisRef: PreferenceHost, property: KProperty<*>, value: Boolean) {
        val targetKey = name.nullIfBlank() ?: property.name
        val preferences = thisRef.preferences
        val editor = preferences.edit().putBooleanValue(targetKey, value)
        // commit writes synchronously; apply queues the write and returns at once.
        if (commitOnWrite) {
            editor.commit()
        } else {
            editor.apply()
        }
    }
}
