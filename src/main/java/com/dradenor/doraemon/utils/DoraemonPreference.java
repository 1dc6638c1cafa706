/*
 * Makes the tracker's stored setting a PreferenceUtils key. Each constant carries its default,
 * passes typed reads to ConfigValueUtils and keeps its value under one fixed namespace.
 */
package com.dradenor.doraemon.utils;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

/** Settings of the tracker: how many launches the launch dot has counted (0, 1, then 2 for good). */
public enum DoraemonPreference implements PreferenceUtils.Setting2 {
    LAUNCH_FIRST_DOTTED(0);

    private final Object defaultValue;

    DoraemonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Object get(Class cls) {
        // Passes typed reads to ConfigValueUtils with this constant and the requested class.
        return ConfigValueUtils.getValueByType(this, cls);
    }

    @NonNull
    @Override
    public String getNameSpace() {
        // This is a literal rather than the class name, so renaming the enum leaves the namespace
        // unchanged.
        return "DoraemonPreference";
    }
}
