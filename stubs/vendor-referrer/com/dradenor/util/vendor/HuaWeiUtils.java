// Stand-in for the HuaWei install-referrer helper over the vendor's referrer SDK (not to be had here).
// No vendor referrer is available, so there are no params. Called members only.
package com.dradenor.util.vendor;

import android.content.Context;

public class HuaWeiUtils {
    public static String getInstallReferrerParams(Context context) {
        return null;
    }
}
