// Stand-in for the Bugly crash SDK (com.tencent.bugly.library.Bugly): keeps the settings, uploads nothing.
package com.tencent.bugly.library;

import android.content.Context;

public class Bugly {
    private static BuglyBuilder builder;

    public static void init(Context context, BuglyBuilder buglyBuilder) {
        builder = buglyBuilder;
    }

    public static void handleCatchException(Thread thread, Throwable throwable, String extraMessage, byte[] extraData) {
    }
}
