/*
 * Shared flag holder whose isEnabled check always returns false.
 */
package com.bridania.atp.utils;

public final class FeatureFlags {

    public static final FeatureFlags INSTANCE = new FeatureFlags();

    public final boolean isEnabled() {
        return false;
    }
}
