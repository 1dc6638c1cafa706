// Stand-in for ARouter's launcher (com.alibaba:arouter-api, not served here). No route table is
// generated (no arouter-compiler), so navigation finds no service and answers null. Called members only.
package com.alibaba.android.arouter.launcher;

import android.app.Application;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
    }

    public static void openDebug() {
    }

    public static void openLog() {
    }

    public <T> T navigation(Class<? extends T> service) {
        return null;
    }
}
