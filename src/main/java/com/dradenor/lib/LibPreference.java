package com.dradenor.lib;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

/** Settings of the network library: https hosts, the day http was forced, the "tips" switch. */
public enum LibPreference implements PreferenceUtils.Setting2 {
    /** Talk to the hosts over https; the debug screen can switch to http. */
    HTTPS(true),
    /** Day of the year the debug screen last switched HTTPS. */
    FORCE_HTTP_DAY(-1),
    /** Ask the server for its "tips" (the __tips__ cookie). */
    TIPS(false);

    public static final String META_PREFERENCE_NAME = "LibPreference";

    private final Object defaultValue;

    LibPreference(Object defaultValue) {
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
