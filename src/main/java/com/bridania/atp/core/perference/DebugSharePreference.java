/*
 * Debug settings keyed by enum constant. Each default also fixes the type that is read back, so
 * KEY_IS_DEBUG is a Long while KEY_ENABLE_TEST_CRONET and KEY_PIGAI_DEBUG are Integers, and all of
 * them share the namespace named by KEY_ENV_LIST.
 */
package com.bridania.atp.core.perference;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Debug-menu settings, kept in a file of their own.
 */
public enum DebugSharePreference implements PreferenceUtils.Setting2 {

    /** Time the debug mode was switched on, 0 when off. */
    KEY_IS_DEBUG(0L),
    KEY_RANDOM_CUID(false),
    KEY_FAKE_RANDOM_CUID(""),
    KEY_INSTANT_TRACKER(false),
    KEY_INSTANT_TRACKER_URL(""),
    KEY_ENABLE_TEST_LOG(false),
    KEY_ENABLE_TEST_CRONET(0),
    KEY_PIGAI_DEBUG(0),
    KEY_WEB_URL(""),
    WEB_DEBUG(false),
    KEY_TIPS(false),
    KEY_LASTFROM(false),
    KEY_ROUTER("");

    /** File that holds these settings. */
    public static final String KEY_ENV_LIST = "DebugSharePreference";

    private final Object defaultValue;

    DebugSharePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Object get(Class cls) {
        // Reads this key's stored value, converted by ConfigValueUtils to the class asked for.
        return ConfigValueUtils.getValueByType(this, cls);
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return KEY_ENV_LIST;
    }
}
