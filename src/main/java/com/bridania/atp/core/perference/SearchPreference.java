package com.bridania.atp.core.perference;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Settings of the search camera: the whole/single and word/sentence switch positions, when the
 * camera was first opened, and whether the camera permission was refused. Each constant's default
 * also fixes the type it is read with.
 */
public enum SearchPreference implements PreferenceUtils.Setting2 {

    IS_SINGLE(false),
    IS_WORLD(false),
    /** 0 until the camera has been opened once. */
    FIRST_OPEN_CAMERA_TIME(0L),
    IS_FIRST_OPEN_CAMERA(true),
    IS_REJECT_OPEN_CAMERA(false);

    private final Object defaultValue;

    SearchPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return "SearchPreference";
    }
}
