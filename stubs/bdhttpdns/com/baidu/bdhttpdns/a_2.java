/*
 * Stand-in for the HTTPDNS SDK's client (com.baidu.bdhttpdns, minified names): takes the settings
 * HostSwitchManager makes and resolves nothing, so requests use the system resolver.
 */
package com.baidu.bdhttpdns;

import android.content.Context;

import java.util.ArrayList;

public class a_2 {
    private static a_2 sInstance;

    /** Resolve policies. */
    public enum a_3 {
        POLICY_TOLERANT,
        POLICY_STRICT
    }

    /** The client for the app. */
    public static synchronized a_2 f(Context context) {
        if (sInstance == null) {
            sInstance = new a_2();
        }
        return sInstance;
    }

    /** Log switch. */
    public void j(boolean enable) {
    }

    /** Account id. */
    public void g(String accountId) {
    }

    /** Secret. */
    public void m(String secret) {
    }

    /** Use the cache of expired answers. */
    public void i(boolean enable) {
    }

    /** Pre-resolve and network-change refresh switches. */
    public void k(boolean preResolve, boolean refresh) {
    }

    public void h(a_3 policy) {
    }

    /** Hosts to pre-resolve. */
    public void l(ArrayList<String> hosts) {
    }

    /** Resolves host; the stand-in has no answer. */
    public b_2 n(String host, boolean async) {
        return null;
    }
}
