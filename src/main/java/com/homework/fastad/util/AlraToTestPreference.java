/*
 * Declares the test-menu preference keys with their defaults: app id, network id "all" and RDQA
 * skip false, which AdTestFlags.isRdqaSkip reads as a boolean.
 */
package com.homework.fastad.util;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

public enum AlraToTestPreference implements PreferenceUtils.Setting2 {

    FAST_AD_APP_ID(""),
    FAST_AD_ADN_ID("all"),
    /**
     * Defaults mix String and Boolean, so each key must be read with its matching type, as
     * isRdqaSkip does with getBoolean.
     */
    FAST_AD_RDQA_SKIP(false);
    
    private final Object defaultValue;

    private AlraToTestPreference(Object defaultValue) {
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
        return "AlraToTestPreference";
    }
}
