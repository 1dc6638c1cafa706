// Stand-in for the QQ open SDK (com.tencent.tauth); the SDK can't be had. QQ counts as installed
// only when the package com.tencent.mobileqq is (never on a plain device or test). A share opens
// mobile QQ's share page with the share's params and hears nothing back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        openShare(activity, "mqqapi://share/to_fri", params);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        openShare(activity, "mqqapi://share/to_qzone", params);
    }

    private static void openShare(Activity activity, String page, Bundle params) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)).setPackage("com.tencent.mobileqq").putExtras(params));
    }
}
