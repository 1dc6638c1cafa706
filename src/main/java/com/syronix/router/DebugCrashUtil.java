/*
 * Rethrows a throwable on the UI thread, wrapped in a RuntimeException, so the crash happens there
 * rather than on the caller's thread.
 */
package com.syronix.router;

import com.dradenor.tp.ThreadUtils;

public class DebugCrashUtil {

    public static void crash(Throwable throwable) {
        ThreadUtils.runOnUiThread(() -> {
            throw new RuntimeException("Throwable to Process!!!", throwable);
        });
    }
}
