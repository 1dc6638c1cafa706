/*
 * Process-wide singleton over the private "start_up" SharedPreferences file, with typed getters
 * and setters. The nested Holder creates the instance on the first getInstance call, and
 * AppContextHolder must already hold a context by then.
 */
package app.network2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import app.net.config.AppContextHolder;

public class StartUpPrefs {

    public final SharedPreferences prefs;

    private StartUpPrefs() {
        prefs = AppContextHolder.getContext().getSharedPreferences("start_up", Context.MODE_PRIVATE);
    }

    public static class Holder {
        public static final StartUpPrefs instance = new StartUpPrefs();
    }

    public static StartUpPrefs getInstance() {
        return Holder.instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, @Nullable String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Writes use apply, so the new value is visible to readers at once while the disk write
     * happens in the background.
     */
    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString2(String key, @Nullable String value) {
        prefs.edit().putString(key, value).apply();
    }
}
