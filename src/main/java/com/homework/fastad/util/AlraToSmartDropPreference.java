/*
 * Declares one preference key, FAST_AD_SMART_DROP_DATA, with a null default; get, set and the
 * typed get all delegate to ConfigValueUtils with the constant as key.
 */
package com.homework.fastad.util;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

public enum AlraToSmartDropPreference implements PreferenceUtils.Setting2 {

    FAST_AD_SMART_DROP_DATA(null);
    
    private final Object defaultValue;

    private AlraToSmartDropPreference(Object defaultValue) {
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

    /**
     * Differs from get() only in passing the requested type along, leaving any typing to
     * ConfigValueUtils.getValueByType.
     */
    @Override
    public Object get(Class cls) {
        return ConfigValueUtils.getValueByType(this, cls);
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return "AlraToSmartDropPreference";
    }
}
