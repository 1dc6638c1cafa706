/*
 * Keeps typed SharedPreferences values for enum keys. Each key names its file through
 * getNameSpace() and supplies a fallback through getDefaultValue(). Files are opened once per
 * namespace and cached under a class-level lock. Every put and get goes through getPreferences
 * first. Each getter returns the stored value when the key exists, otherwise the key's default,
 * otherwise a fixed fallback.
 */
package app.sensor;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.LinkedHashSet;
import java.util.Set;

public class SharedPreferenceHelper {
    /**
     * Maps namespace to its opened SharedPreferences. ArrayMap is not thread-safe, so access in
     * getPreferences happens inside synchronized (SharedPreferenceHelper.class).
     */
    public static ArrayMap<String, SharedPreferences> preferenceCache = new ArrayMap<>();

    public interface DefaultedPreferenceKey extends PreferenceNamespace {
        Object getDefaultValue();
    }

    public interface PreferenceNamespace {
        @NonNull
        String getNameSpace();
    }

    /**
     * The stored key is the constant's name(). Renaming a constant leaves any value saved under
     * the old name unreachable.
     */
    public static <T extends Enum<T>> String getKey(T enumKey) {
        return enumKey.name();
    }

    /**
     * One instance per namespace is cached. The application context is used so the cache does not
     * hold on to an activity. The file name is "com.syronix.camel.Preference." plus the
     * namespace, opened with mode 0 (private).
     */
    public static <T extends PreferenceNamespace> SharedPreferences getPreferences(Context context, T preferenceNamespace) {
        String nameSpace = preferenceNamespace.getNameSpace();
        // This is the same lock the synchronized put methods hold. Those methods call in here, and
        // Java monitors are reentrant, so the nested locking does not deadlock.
        synchronized (SharedPreferenceHelper.class) {
            SharedPreferences sharedPreferences = preferenceCache.get(nameSpace);
            if (sharedPreferences != null) {
                return sharedPreferences;
            }
            if (preferenceCache.get(nameSpace) == null) {
                sharedPreferences = context.getApplicationContext().getSharedPreferences("com.syronix.camel.Preference." + nameSpace, Context.MODE_PRIVATE);
                preferenceCache.put(nameSpace, sharedPreferences);
            } else {
                sharedPreferences = preferenceCache.get(nameSpace);
            }
            return sharedPreferences;
        }
    }

    public static <T extends Enum<T>> void putBoolean(Context context, T enumKey, boolean value) {
        SharedPreferences.Editor edit = getPreferences(context, (PreferenceNamespace) enumKey).edit();
        edit.putBoolean(getKey(enumKey), value);
        // apply() updates the in-memory map at once and writes to disk asynchronously. A read
        // right after this call therefore sees the new value.
        edit.apply();
    }

    public static <T extends Enum<T>> void putFloat(Context context, T enumKey, float value) {
        SharedPreferences.Editor edit = getPreferences(context, (PreferenceNamespace) enumKey).edit();
        edit.putFloat(getKey(enumKey), value);
        edit.apply();
    }

    /**
     * Unlike putBoolean, putFloat and putStringSet, this method holds the class lock for the whole
     * edit.
     */
    public static synchronized <T extends Enum<T>> void putInt(Context context, T enumKey, int value) {
        SharedPreferences.Editor edit = getPreferences(context, (PreferenceNamespace) enumKey).edit();
        edit.putInt(getKey(enumKey), value);
        edit.apply();
    }

    public static synchronized <T extends Enum<T>> void putLong(Context context, T enumKey, long value) {
        SharedPreferences.Editor edit = getPreferences(context, (PreferenceNamespace) enumKey).edit();
        edit.putLong(getKey(enumKey), value);
        edit.apply();
    }

    public static synchronized <T extends Enum<T>> void putString(Context context, T enumKey, String value) {
        SharedPreferences.Editor edit = getPreferences(context, (PreferenceNamespace) enumKey).edit();
        edit.putString(getKey(enumKey), value);
        edit.apply();
    }

    public static <T extends Enum<T>> void putStringSet(Context context, T enumKey, Set<String> set) {
        SharedPreferences.Editor edit = getPreferences(context, (PreferenceNamespace) enumKey).edit();
        edit.putStringSet(getKey(enumKey), set);
        edit.apply();
    }

    public static <T extends Enum<T>> String getString(Context context, T enumKey) {
        SharedPreferences preferences = getPreferences(context, (PreferenceNamespace) enumKey);
        String key = getKey(enumKey);
        // Only a stored entry takes precedence over the default. A key written with a different
        // type makes the platform getter throw ClassCastException.
        if (preferences.contains(key)) {
            return preferences.getString(key, null);
        }
        return (String) ((DefaultedPreferenceKey) enumKey).getDefaultValue();
    }

    public static <T extends Enum<T>> Set<String> getStringSet(Context context, T enumKey) {
        SharedPreferences preferences = getPreferences(context, (PreferenceNamespace) enumKey);
        String key = getKey(enumKey);
        if (preferences.contains(key)) {
            return preferences.getStringSet(key, null);
        }
        Set<String> defaultValue = (Set) ((DefaultedPreferenceKey) enumKey).getDefaultValue();
        // With neither a stored value nor a default, callers get a fresh empty LinkedHashSet
        // rather than null.
        return defaultValue != null ? defaultValue : new LinkedHashSet<String>();
    }

    public static <T extends Enum<T>> int getInt(Context context, T enumKey) {
        SharedPreferences preferences = getPreferences(context, (PreferenceNamespace) enumKey);
        String key = getKey(enumKey);
        if (preferences.contains(key)) {
            // -1 is unreachable here because contains() was true. It also serves as the fallback
            // when there is no default. For example, a missing key whose default is Integer 5
            // returns 5.
            return preferences.getInt(key, -1);
        }
        Integer defaultValue = (Integer) ((DefaultedPreferenceKey) enumKey).getDefaultValue();
        if (defaultValue != null) {
            return defaultValue.intValue();
        }
        return -1;
    }

    public static <T extends Enum<T>> Long getLong(Context context, T enumKey) {
        SharedPreferences preferences = getPreferences(context, (PreferenceNamespace) enumKey);
        String key = getKey(enumKey);
        if (preferences.contains(key)) {
            return Long.valueOf(preferences.getLong(key, 0L));
        }
        Long defaultValue = (Long) ((DefaultedPreferenceKey) enumKey).getDefaultValue();
        if (defaultValue != null) {
            return defaultValue;
        }
        // Long is the only getter that returns a boxed value. It falls back to 0L.
        return 0L;
    }

    public static <T extends Enum<T>> boolean getBoolean(Context context, T enumKey) {
        SharedPreferences preferences = getPreferences(context, (PreferenceNamespace) enumKey);
        String key = getKey(enumKey);
        if (preferences.contains(key)) {
            return preferences.getBoolean(key, false);
        }
        Boolean defaultValue = (Boolean) ((DefaultedPreferenceKey) enumKey).getDefaultValue();
        if (defaultValue != null) {
            return defaultValue.booleanValue();
        }
        return false;
    }

    public static <T extends Enum<T>> float getFloat(Context context, T enumKey) {
        SharedPreferences preferences = getPreferences(context, (PreferenceNamespace) enumKey);
        String key = getKey(enumKey);
        if (preferences.contains(key)) {
            return preferences.getFloat(key, 0.0f);
        }
        Float defaultValue = (Float) ((DefaultedPreferenceKey) enumKey).getDefaultValue();
        if (defaultValue != null) {
            return defaultValue.floatValue();
        }
        return 0.0f;
    }

    /**
     * Opens the same file name that getPreferences uses, which starts the platform loading it. It
     * uses the given context, not the application context, discards the result and does not fill
     * the cache.
     */
    public static void openPreferences(@NonNull Context context, @NonNull String nameSpace) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("com.syronix.camel.Preference." + nameSpace, Context.MODE_PRIVATE);
    }

    public static void openNamespace(@NonNull Context context, @NonNull PreferenceNamespace preferenceNamespace) {
        String nameSpace = preferenceNamespace.getNameSpace();
        // A null namespace is skipped instead of opening a file whose name ends in "null".
        if (nameSpace == null) {
            return;
        }
        openPreferences(context, nameSpace);
    }
}
