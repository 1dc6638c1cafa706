/*
 * Declares one preference key whose default is a new ApiSpCacheModel, read and written through
 * ConfigValueUtils under its own namespace.
 */
package com.homework.fastad.util;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.homework.fastad.cache.ApiSpCacheModel;

public enum AlraToApiCachePreference implements PreferenceUtils.Setting2 {

    /**
     * The model is created once at enum initialization, and getDefaultValue returns that same
     * instance on every call, so mutating it changes the default for later callers.
     */
    FAST_AD_SPLASH_CACHE(new ApiSpCacheModel());
    
    private final Object defaultValue;

    private AlraToApiCachePreference(Object defaultValue) {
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
        return "AlraToApiCachePreference";
    }
}
