package com.homework.lib_techain_push;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.PreferenceUtils;

/** The push module's settings: when and with which device token the last registration was sent. */
public enum PushPreferences implements PreferenceUtils.Setting2 {
    PUSH_UMENG_REGISTER_TIME(0L),
    PUSH_UMENG_REGISTERED_DEVICE_TOKEN("");

    private final Object defaultValue;

    PushPreferences(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return "PushPreferences";
    }
}
