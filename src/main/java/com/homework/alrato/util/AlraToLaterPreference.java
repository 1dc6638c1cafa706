package com.homework.alrato.util;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

/** Stored state of the ad-free and reward features, written after the ad is shown (reward failures, ad-free window, new-user benefits, feedback counts). */
public enum AlraToLaterPreference implements PreferenceUtils.Setting2 {

    AD_REWARD_FAILED_INFO(null),
    AD_FREE_INFO(null),
    AD_REWARD_NOVICE_BENEFITS_INFO(null),
    FEED_BACK_INFO(null);

    private final Object defaultValue;

    private AlraToLaterPreference(Object defaultValue) {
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
        return "AlraToLaterPreference";
    }
}
