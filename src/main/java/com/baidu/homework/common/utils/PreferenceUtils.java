/*
 * Reads and writes typed settings for enum keys. The constant is cast to Setting2 for its
 * namespace, getPreferences turns that into a SharedPreferences cached per namespace, and the
 * constant's name is the key in that file. The typed getters check contains() first, so a stored
 * value, even false or zero, wins over the default; only a missing key falls back to the default,
 * or to a fixed fallback when that is null. Setters write through apply(), which returns before
 * the disk write. Objects travel as Gson JSON strings.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.gson.Gson;

import java.util.LinkedHashSet;
import java.util.Set;

import app.net.config.AppContextHolder;

/**
 * Key/value settings kept in SharedPreferences. Each key is an enum constant that implements
 * {@link Setting2}: the constant's name is the stored key, its namespace names the file and its
 * default value is returned while nothing is stored.
 */
public class PreferenceUtils {

    /**
     * Gson instances are thread-safe, so one is shared by all callers.
     */
    private static final Gson GSON = new Gson();

    /** One SharedPreferences per namespace, filled under the class lock. */
    private static final ArrayMap<String, SharedPreferences> preferenceCache = new ArrayMap<>();

    public interface Setting2 {
        Object getDefaultValue();

        @NonNull
        String getNameSpace();

        /** The stored value read by the type of the default value. */
        default Object get(Class cls) {
            return ConfigValueUtils.getValueByType(this, cls);
        }
    }

    /**
     * Starts loading the namespace's file so that the first read does not wait for the disk. Takes
     * the context itself: it runs from Application.attachBaseContext, where the application context
     * is not set yet.
     */
    public static void initPreference(Context context, String nameSpace) {
        // The result is dropped, not put into preferenceCache.
        context.getSharedPreferences(nameSpace, Context.MODE_PRIVATE);
    }

    /**
     * The method is static synchronized, so callers lock the class; that lock guards the ArrayMap,
     * which is not safe to change from several threads. Needs AppContextHolder's context to be
     * set, unlike initPreference.
     */
    public static synchronized SharedPreferences getPreferences(String nameSpace) {
        SharedPreferences preferences = preferenceCache.get(nameSpace);
        if (preferences == null) {
            preferences = AppContextHolder.getContext().getSharedPreferences(nameSpace, Context.MODE_PRIVATE);
            preferenceCache.put(nameSpace, preferences);
        }
        return preferences;
    }

    private static <T extends Enum<T>> SharedPreferences prefs(T key) {
        // Precondition: the enum must implement Setting2, or this cast throws ClassCastException.
        return getPreferences(((Setting2) key).getNameSpace());
    }

    private static <T extends Enum<T>> Object defaultOf(T key) {
        return ((Setting2) key).getDefaultValue();
    }

    /**
     * The default must be a Boolean or null, or the cast throws. Example: with default true and
     * nothing stored this returns true; after setBoolean(key, false) it returns false.
     */
    public static <T extends Enum<T>> boolean getBoolean(T key) {
        SharedPreferences preferences = prefs(key);
        if (preferences.contains(key.name())) {
            return preferences.getBoolean(key.name(), false);
        }
        Boolean defaultValue = (Boolean) defaultOf(key);
        return defaultValue != null && defaultValue;
    }

    public static <T extends Enum<T>> void setBoolean(T key, boolean value) {
        prefs(key).edit().putBoolean(key.name(), value).apply();
    }

    public static <T extends Enum<T>> void putBoolean(T key, boolean value) {
        setBoolean(key, value);
    }

    public static <T extends Enum<T>> int getInt(T key) {
        SharedPreferences preferences = prefs(key);
        if (preferences.contains(key.name())) {
            return preferences.getInt(key.name(), -1);
        }
        Integer defaultValue = (Integer) defaultOf(key);
        // A null default with nothing stored gives -1; the -1 passed to getInt above is never used
        // because contains() was checked.
        return defaultValue != null ? defaultValue : -1;
    }

    public static <T extends Enum<T>> void setInt(T key, int value) {
        prefs(key).edit().putInt(key.name(), value).apply();
    }

    public static <T extends Enum<T>> void putInt(T key, int value) {
        setInt(key, value);
    }

    public static <T extends Enum<T>> long getLong(T key) {
        SharedPreferences preferences = prefs(key);
        if (preferences.contains(key.name())) {
            return preferences.getLong(key.name(), 0L);
        }
        // The default must be a Long: a default written as 0 rather than 0L boxes to Integer and
        // fails this cast.
        Long defaultValue = (Long) defaultOf(key);
        return defaultValue != null ? defaultValue : 0L;
    }

    public static <T extends Enum<T>> void setLong(T key, long value) {
        prefs(key).edit().putLong(key.name(), value).apply();
    }

    public static <T extends Enum<T>> float getFloat(T key) {
        SharedPreferences preferences = prefs(key);
        if (preferences.contains(key.name())) {
            return preferences.getFloat(key.name(), 0f);
        }
        Float defaultValue = (Float) defaultOf(key);
        return defaultValue != null ? defaultValue : 0f;
    }

    public static <T extends Enum<T>> void setFloat(T key, float value) {
        prefs(key).edit().putFloat(key.name(), value).apply();
    }

    public static <T extends Enum<T>> String getString(T key) {
        SharedPreferences preferences = prefs(key);
        if (preferences.contains(key.name())) {
            return preferences.getString(key.name(), null);
        }
        // Returns null when nothing is stored and the default is null.
        return (String) defaultOf(key);
    }

    public static <T extends Enum<T>> void setString(T key, String value) {
        prefs(key).edit().putString(key.name(), value).apply();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> Set<String> getStringSet(T key) {
        SharedPreferences preferences = prefs(key);
        if (preferences.contains(key.name())) {
            return preferences.getStringSet(key.name(), null);
        }
        // A null default gives a new empty set on each call, but a non-null default is returned as
        // the same object every time, so changing it changes what later calls see.
        Set<String> defaultValue = (Set<String>) defaultOf(key);
        return defaultValue != null ? defaultValue : new LinkedHashSet<String>();
    }

    public static <T extends Enum<T>> void setStringSet(T key, Set<String> value) {
        prefs(key).edit().putStringSet(key.name(), value).apply();
    }

    /** Objects are stored as JSON; with nothing stored the default value is returned. */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>, V> V getObject(T key, Class<V> cls) {
        // There is no contains() check here: getString returning null stands for nothing stored.
        String json = prefs(key).getString(key.name(), null);
        if (json == null) {
            return (V) defaultOf(key);
        }
        try {
            // Gson's parse errors are RuntimeExceptions, so stored JSON that no longer fits cls
            // falls back to the default instead of throwing.
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return (V) defaultOf(key);
        }
    }

    public static <T extends Enum<T>> void setObject(T key, Object value) {
        // A null value goes to putString, which SharedPreferences treats as removing the key, so
        // getObject then returns the default.
        prefs(key).edit().putString(key.name(), value == null ? null : GSON.toJson(value)).apply();
    }

    /**
     * putObject and save both just call setObject.
     */
    public static <T extends Enum<T>> void putObject(T key, Object value) {
        setObject(key, value);
    }

    public static <T extends Enum<T>> void save(T key, Object value) {
        setObject(key, value);
    }
}
