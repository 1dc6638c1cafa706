// Stand-in for the push SDK's (com.baidu.techain) entry class; the SDK can't be had. It starts
// no push channel: no module reports a successful init and invoked calls answer with an error.
package com.baidu.techain.ac;

import android.content.Context;

public class TH {
    public static void init(Context context, String appId, String appKey, int... pluginIds) {
    }

    public static boolean isInitSuc(int pluginId) {
        return false;
    }

    public static void setAgreePolicy(Context context, boolean agree) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void tinvoke(int pluginId, String method, Callback callback) {
        callback.onError("push sdk unavailable");
    }

    public static void tinvoke(int pluginId, String method, Callback callback, Class<?>[] types, Object... args) {
        callback.onError("push sdk unavailable");
    }
}
