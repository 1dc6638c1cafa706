package com.bridania.atp.utils;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.core.perference.CommonPreference;

import ad.splash.AdSdkInitializer;

public final class PersonalRecommendationUtils {
    public static final PersonalRecommendationUtils INSTANCE = new PersonalRecommendationUtils();

    public final boolean isPersonalRecommendationEnabled() {
        return PreferenceUtils.getBoolean(CommonPreference.KEY_PERSONAL_RECOMMENDATION_ENABLED);
    }

    public final void setPersonalRecommendationEnabled(boolean enabled) {
        PreferenceUtils.setBoolean(CommonPreference.KEY_PERSONAL_RECOMMENDATION_ENABLED, enabled);
        AdSdkInitializer.instance.updateConsent(enabled);
    }
}
