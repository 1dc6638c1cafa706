package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.kv.StoreKey;
import app.net.config.AppContextHolder;

/**
 * Small typed values by StoreKey: a string (name), a number (count) and a flag. Each key's
 * namespace is its own preferences file; a per-user key is stored under the signed-in user's id,
 * so users on one device keep their own values. A value never written reads as the key's default
 * when that has the asked type.
 */
public final class PrefsFacade {

    private PrefsFacade() {
    }

    private static SharedPreferences prefs(StoreKey key) {
        return AppContextHolder.getContext().getSharedPreferences(key.getNameSpace(), Context.MODE_PRIVATE);
    }

    private static String name(StoreKey key) {
        return key.isUser() ? CoreContext.getUid() + "_" + key.getKey() : key.getKey();
    }

    public static String getName(StoreKey key) {
        Object def = key.getDefaultValue();
        return prefs(key).getString(name(key), def instanceof String ? (String) def : null);
    }

    public static void setName(StoreKey key, String value) {
        prefs(key).edit().putString(name(key), value).apply();
    }

    public static int getCount(StoreKey key) {
        Object def = key.getDefaultValue();
        return prefs(key).getInt(name(key), def instanceof Integer ? (Integer) def : 0);
    }

    public static void setCount(StoreKey key, int value) {
        prefs(key).edit().putInt(name(key), value).apply();
    }

    public static boolean isEnabled(StoreKey key) {
        Object def = key.getDefaultValue();
        return prefs(key).getBoolean(name(key), def instanceof Boolean && (Boolean) def);
    }

    public static void setFlag(StoreKey key, boolean value) {
        prefs(key).edit().putBoolean(name(key), value).apply();
    }
}
