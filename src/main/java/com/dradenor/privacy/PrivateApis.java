package com.dradenor.privacy;

import android.content.Context;
import android.provider.Settings;

/**
 * Privacy-sensitive device ids, read through the privacy adapters.
 */
public class PrivateApis {

    public static String getAndroidId(Context context) {
        return PrivateApisAdapter.androidId(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The SIM's carrier name, or def when there is none.
     */
    public static String getProviderName(Context context, String def) {
        String name = PrivateApisAdapter.simOperatorName();
        return name == null || name.isEmpty() ? def : name;
    }
}
