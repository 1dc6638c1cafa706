/*
 * Makes the host switch's stored setting a PreferenceUtils key. Typed reads go to
 * ConfigValueUtils, and the value is kept under META_PREFERENCE_NAME.
 */
package com.dradenor.host;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

/** Settings of the host switch: the last host rules fetched, as JSON. */
public enum HostSwitchPreference implements PreferenceUtils.Setting2 {
    /**
     * The empty-string default stands for no rules stored yet.
     */
    KEY_MULTI_HOSTS("");

    /**
     * This is public so that other code can name the same namespace that getNameSpace returns.
     */
    public static final String META_PREFERENCE_NAME = "HostSwitchPreference";

    private final Object defaultValue;

    HostSwitchPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Object get(Class cls) {
        return ConfigValueUtils.getValueByType(this, cls);
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return META_PREFERENCE_NAME;
    }
}
