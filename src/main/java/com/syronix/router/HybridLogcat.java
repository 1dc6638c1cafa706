package com.syronix.router;

import android.util.Log;

/**
 * Debug log of the hybrid container and its router, with format arguments.
 */
public final class HybridLogcat {

    private static final String TAG = "HybridLogcat";

    private HybridLogcat() {
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
