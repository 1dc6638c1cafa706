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
}
