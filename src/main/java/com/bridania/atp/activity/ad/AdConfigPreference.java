/*
 * Preference keys for the two splash ad configs, each with a null default. Reading delegates to
 * ConfigValueUtils.getValueByType with the requested class. Both keys live under the
 * "AdConfigPreference" namespace.
 */
package com.bridania.atp.activity.ad;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

/** Stored splash ad configs: the cold start (slot_1) and hot start (slot_2) AdBean. */
public enum AdConfigPreference implements PreferenceUtils.Setting2 {

    SPLASH_COLD_AD_ITEM_INFO(null),
    SPLASH_HOT_AD_ITEM_INFO(null);

    private final Object defaultValue;

    AdConfigPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public Object get(Class cls) {
        // The class passed by the caller decides the type the stored value is read back as.
        return ConfigValueUtils.getValueByType(this, cls);
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return "AdConfigPreference";
    }
}
