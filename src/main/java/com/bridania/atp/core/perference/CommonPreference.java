package com.bridania.atp.core.perference;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * App-wide settings. Each constant's default also fixes the type it is read with.
 */
public enum CommonPreference implements PreferenceUtils.Setting2 {

    KEY_PRIVACY_AGREEMENT(false),
    KEY_PRIVACY_UNDER_14(false),
    KEY_PERSONAL_RECOMMENDATION_ENABLED(true),
    KEY_KEYBOARD_HEIGHT(0),
    /** -1 until the tablet check has stored 0 or 1. */
    KEY_IS_TABLET(-1),
    KEY_TIPS2(false),
    /** -1 means no sandbox number is set. */
    KEY_TIPSNO(-1),
    KEY_RECENT_USE_EMOJIS(""),
    KEY_WEB_USER_AGENT_DEFAULT(""),
    KEY_CRONET_HTTP_ENABLED_V1(false),
    KEY_CRONET_WEBSOCKET_ENABLED_V1(false),
    HYBRID_USE_DEBUGGING_ENABLED(0),
    ZYB_GUARD(false),
    CAMERA_WHOLE_LOCATION_POSITION(0),
    PHOTO_BLUR(0),
    PHOTO_QUALITY(85),
    PHOTO_QUALITY_CORRECT(85),
    PHOTO_QUALITY_WHOLE(85),
    PHOTO_WIDTH(1280),
    PHOTO_WIDTH_CORRECT(1600),
    PHOTO_WIDTH_WHOLE(1600);

    /** File that holds these settings. */
    public static final String META_PREFERENCE_NAME = "CommonPreference";

    private final Object defaultValue;

    CommonPreference(Object defaultValue) {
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

    @NonNull
    @Override
    public String getNameSpace() {
        return META_PREFERENCE_NAME;
    }
}
