package com.dradenor.voice.v1.evaluate.utils;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Limits for the native evaluator taken from the cloud config: lowest API level and lowest total
 * memory in MB.
 */
public enum VoicePreference implements PreferenceUtils.Setting2 {
    NATIVE_EVALUATE_MIN_SDK_VERSION(""),
    NATIVE_EVALUATE_MIN_MEMORY_SIZE(0);

    private final Object defaultValue;

    VoicePreference(Object defaultValue) {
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

    @Override
    public String getNameSpace() {
        return "VoicePreference";
    }
}
