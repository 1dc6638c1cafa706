/*
 * Reads and writes the personal-recommendation preference; writing also passes the new value to
 * the ad SDK's consent update.
 */
package com.bridania.atp.utils;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.core.perference.CommonPreference;

import ad.splash.AdSdkInitializer;

public final class PersonalRecommendationUtils {
    public static final PersonalRecommendationUtils INSTANCE = new PersonalRecommendationUtils();

    public static boolean isPersonalRecommendationEnabled() {
        return PreferenceUtils.getBoolean(CommonPreference.KEY_PERSONAL_RECOMMENDATION_ENABLED);
    }

    public static void setPersonalRecommendationEnabled(boolean enabled) {
        PreferenceUtils.setBoolean(CommonPreference.KEY_PERSONAL_RECOMMENDATION_ENABLED, enabled);
        // The preference is written first, so the stored value is already in place when the ad SDK
        // is told.
        AdSdkInitializer.INSTANCE.updateConsent(enabled);
    }
}
