/*
 * Routes typed reads and writes for DefaultedPreferenceKey enum constants to
 * SharedPreferenceHelper. The runtime class of the key's default value selects which typed getter
 * or setter is used. The value's class is checked against the default's class before any write.
 */
package app.sensor;

import android.content.Context;

import java.util.Set;

import app.sensor.SharedPreferenceHelper.DefaultedPreferenceKey;

public final class PreferenceDispatcher {
    
    public static void writePreference(DefaultedPreferenceKey defaultedPreferenceKey, Context context, Object value) {
        Object defaultValue = defaultedPreferenceKey.getDefaultValue();
        // The classes must match exactly. An Integer default rejects a Long value even when the
        // number fits. With a null default the check is skipped, and no branch below matches, so
        // nothing is written.
        if (defaultValue != null && defaultValue.getClass() != value.getClass()) {
            throw new RuntimeException("set value not match the default value type!");
        }
        // The (Enum) casts require every key to be an enum constant. The helper uses the
        // constant's name as the stored key.
        if (defaultValue instanceof Boolean) {
            SharedPreferenceHelper.putBoolean(context, (Enum) defaultedPreferenceKey, ((Boolean) value).booleanValue());
        } else if (defaultValue instanceof Integer) {
            SharedPreferenceHelper.putInt(context, (Enum) defaultedPreferenceKey, ((Integer) value).intValue());
        } else if (defaultValue instanceof Long) {
            SharedPreferenceHelper.putLong(context, (Enum) defaultedPreferenceKey, ((Long) value).longValue());
        } else if (defaultValue instanceof String) {
            SharedPreferenceHelper.putString(context, (Enum) defaultedPreferenceKey, (String) value);
        } else if (defaultValue instanceof Float) {
            SharedPreferenceHelper.putFloat(context, (Enum) defaultedPreferenceKey, ((Float) value).floatValue());
        } else if (defaultValue instanceof Set) {
            SharedPreferenceHelper.putStringSet(context, (Enum) defaultedPreferenceKey, (Set) value);
        }
    }

    
    /**
     * The cls argument is ignored; the branch comes from the default's type alone. A null default,
     * or a type not listed here, returns null.
     */
    public static Object readPreference(DefaultedPreferenceKey defaultedPreferenceKey, Context context, Class cls) {
        Object defaultValue = defaultedPreferenceKey.getDefaultValue();
        if (defaultValue instanceof Boolean) {
            return Boolean.valueOf(SharedPreferenceHelper.getBoolean(context, (Enum) defaultedPreferenceKey));
        }
        if (defaultValue instanceof Integer) {
            return Integer.valueOf(SharedPreferenceHelper.getInt(context, (Enum) defaultedPreferenceKey));
        }
        if (defaultValue instanceof Long) {
            return SharedPreferenceHelper.getLong(context, (Enum) defaultedPreferenceKey);
        }
        if (defaultValue instanceof String) {
            return SharedPreferenceHelper.getString(context, (Enum) defaultedPreferenceKey);
        }
        if (defaultValue instanceof Float) {
            return Float.valueOf(SharedPreferenceHelper.getFloat(context, (Enum) defaultedPreferenceKey));
        }
        if (defaultValue instanceof Set) {
            return SharedPreferenceHelper.getStringSet(context, (Enum) defaultedPreferenceKey);
        }
        return null;
    }
}
