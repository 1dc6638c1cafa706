package com.bridania.atp.core.perference;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Settings of the home screen: the cached init config, the recording permission asked once, and
 * the composition practice time summed so far. Each constant's default also fixes the type it is
 * read with.
 */
public enum IndexPreference implements PreferenceUtils.Setting2 {

    key_APP_INIT_CONFIG(""),
    KEY_AUDIO_PERMISSION(false),
    KEY_COMPOSITION_SINGLE_DURATION(0L);

    private final Object defaultValue;

    IndexPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return "IndexPreference";
    }
}
