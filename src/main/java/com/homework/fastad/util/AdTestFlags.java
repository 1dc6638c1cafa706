/*
 * Holds static test switches: a volatile enabled flag, a debug skip override, and a lookup of the
 * stored RDQA skip preference.
 */
package com.homework.fastad.util;

import com.baidu.homework.common.utils.PreferenceUtils;

public final class AdTestFlags {

    public static final AdTestFlags INSTANCE = new AdTestFlags();

    /**
     * Being volatile, a write here is visible to isEnabled on other threads; debugSkipOverride has
     * no such guarantee.
     */
    public static volatile boolean enabled = true;

    public static boolean debugSkipOverride;

    public static final boolean isEnabled() {
        return enabled;
    }

    public final boolean isOverridden() {
        return debugSkipOverride;
    }

    // Reads the test-menu RDQA skip switch from preferences
    public final boolean isRdqaSkip() {
        return PreferenceUtils.getBoolean(AlraToTestPreference.FAST_AD_RDQA_SKIP);
    }
}
