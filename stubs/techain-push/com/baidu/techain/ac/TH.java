// Stand-in for the push SDK's (com.baidu.techain) entry class; the SDK can't be had. Init succeeds
// for the modules asked; "getPushUid" answers an id made once for this install, "setAlias" keeps
// the alias and answers 0 (set). Other invoked calls answer with an error. No message is pushed.
package com.baidu.techain.ac;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TH {
    private static final Set<Integer> INITED = ConcurrentHashMap.newKeySet();
    private static SharedPreferences store;

    public static void init(Context context, String appId, String appKey, int... pluginIds) {
        store = context.getSharedPreferences("techain_push", Context.MODE_PRIVATE);
        for (int pluginId : pluginIds) {
            INITED.add(pluginId);
        }
    }

    public static boolean isInitSuc(int pluginId) {
        return INITED.contains(pluginId);
    }

    public static void setAgreePolicy(Context context, boolean agree) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void tinvoke(int pluginId, String method, Callback callback) {
        if (isInitSuc(pluginId) && method.equals("getPushUid")) {
            if (!store.contains("uid")) {
                store.edit().putString("uid", UUID.randomUUID().toString().replace("-", "")).apply();
            }
            callback.onEnd(store.getString("uid", ""));
        } else {
            callback.onError("push sdk: " + method + " unavailable");
        }
    }

    public static void tinvoke(int pluginId, String method, Callback callback, Class<?>[] types, Object... args) {
        if (isInitSuc(pluginId) && method.equals("setAlias")) {
            store.edit().putString("alias", (String) args[0]).apply();
            callback.onEnd(0);
        } else {
            callback.onError("push sdk: " + method + " unavailable");
        }
    }
}
