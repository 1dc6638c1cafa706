package com.homework.alrato.util;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

/** Stored state of the ad SDK: the last server strategy, the shake shield flag, the dynamic waterfall start layers, frequency counts and the API splash cache. */
public enum AlraToPreference implements PreferenceUtils.Setting2 {

    AD_STRATEGY_CONFIG(null),
    FAST_AD_SHIELD_SHAKE(0),
    FAST_DYNAMICS_WATERFALL_MODEL(null),
    AD_FREQUENCY_CONTROL(null),
    SPLASH_API_SP_CACHE_BASE_INFO(null);

    private final Object defaultValue;

    private AlraToPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    public Object get() {
        return ConfigValueUtils.getValue(this);
    }

    public void set(Object value) {
        ConfigValueUtils.setValue(this, value);
    }

    @Override
    public Object get(Class cls) {
        return ConfigValueUtils.getValueByType(this, cls);
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return "AlraToPreference";
    }
}
