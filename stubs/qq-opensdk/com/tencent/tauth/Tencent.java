// Stand-in for the QQ open SDK (com.tencent.tauth); the SDK can't be had. QQ counts as not
// installed, and a share answers the listener with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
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
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ SDK unavailable", null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ SDK unavailable", null));
    }
}
