package com.dradenor.voice.audio_model;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Stored state of the native voice models: the directory of each unpacked model ("" when none)
 * and whether the native evaluator of each language has been asked for.
 */
public enum ModelPreference implements PreferenceUtils.Setting2 {
    VOICE_ZYB_ZH_RES(""),
    VOICE_ZYB_EN_RES(""),
    NATIVE_ZH_EVALUATOR_USED(false),
    NATIVE_EN_EVALUATOR_USED(false);

    private final Object defaultValue;

    ModelPreference(Object defaultValue) {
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
        return "ModelPreference";
    }
}
