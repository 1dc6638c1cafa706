package app.prefs

import app.util.nullIfBlank
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Read-only, so only val properties can use it.
 */
class StringPreference internal constructor(
    private val name: String,
    private val default: String,
    @Suppress("unused") private val commitOnWrite: Boolean
) : SharedPreferenceAccessor(), ReadOnlyProperty<PreferenceHost, String> {
    /**
     * A blank name uses the property name as the key.
     */
    override fun getValue(thisRef: PreferenceHost, property: KProperty<*>): String =
        thisRef.preferences.readStringValue(name.nullIfBlank() ?: property.name, default)
}
