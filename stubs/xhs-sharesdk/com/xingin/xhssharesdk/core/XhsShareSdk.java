// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk); the SDK is not served.
// Xiaohongshu counts as not installed and no note is shared.
package com.xingin.xhssharesdk.core;

import android.app.Activity;
import android.content.Context;

import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

public class XhsShareSdk {
    private XhsShareSdk() {
    }

    /** Registration fails: the SDK is not present. */
    public static void registerApp(Context context, String appKey, XhsShareGlobalConfig config,
                                   XhsShareRegisterCallback callback) {
        if (callback != null) {
            callback.onError(-1, "share SDK not available", null);
        }
    }

    /** Nothing is shared; no session is started. */
    public static String shareNote(Activity activity, XhsNote note) {
        return null;
    }

    public static void setShareCallback(XhsShareCallback callback) {
    }
}
