/*
 * String property delegate over a PreferenceHost's SharedPreferences, keyed by name or, when name
 * is blank, by the property name.
 */
package app.prefs

import app.util.nullIfBlank
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class StringPreference internal constructor(
    private val name: String,
    private val default: String,
    private val commitOnWrite: Boolean
) : SharedPreferenceAccessor(), ReadOnlyProperty<PreferenceHost, String> {
    /**
     * A stored null string reads as default, through readStringValue.
     */
    override fun getValue(thisRef: PreferenceHost, property: KProperty<*>): String =
        thisRef.preferences.readStringValue(name.nullIfBlank() ?: property.name, default)

    /**
     * Lets the delegate back a var, as BooleanPreference does.
     */
    operator fun setValue(thisRef: PreferenceHost, property: KProperty<*>, value: String) {
        val editor = thisRef.preferences.edit().putString(name.nullIfBlank() ?: property.name, value)
        // commitOnWrite chooses a synchronous commit over a queued apply.
        if (commitOnWrite) {
            editor.commit()
        } else {
            editor.apply()
        }
    }
}
