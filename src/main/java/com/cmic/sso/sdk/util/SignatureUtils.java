/*
 * Returns the bytes of the first signing certificate for a package name, but only when that name
 * is the calling app's own package. Any other name, or a failed lookup, gives null.
 */
package com.cmic.sso.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dradenor.privacy.PackageManagerAdapter;

public class SignatureUtils {

    @SuppressLint("PackageManagerGetSignatures")
    public static byte[] getSignatureBytes(Context context, String packageName) {
        PackageInfo packageInfo;
        byte[] result = null;
        PackageManager pm = context.getPackageManager();
        // The first check ignores case and the second at the package info does not. Example: app
        // com.a.b asked for "COM.A.B" passes here, fails the exact equals below, and still gets
        // null.
        if (context.getPackageName().equalsIgnoreCase(packageName)) {
            try {
                packageInfo = PackageManagerAdapter.getPackageInfo(pm,
                        context.getPackageName(), PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return result;
            }
            if (packageInfo.packageName.equals(packageName)) {
                result = packageInfo.signatures[0].toByteArray();
            }
        }
        return result;
    }
}
