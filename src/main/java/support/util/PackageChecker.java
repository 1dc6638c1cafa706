/*
 * Reports whether a package is installed by asking the package manager, through an adapter, for
 * its info with no flags. Any exception counts as not installed.
 */
package support.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dradenor.privacy.PackageManagerAdapter;

public class PackageChecker {
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            info = PackageManagerAdapter.getPackageInfo(context.getPackageManager(), packageName, 0);
        } catch (Exception unused) {
        }
        return info != null;
    }
}
