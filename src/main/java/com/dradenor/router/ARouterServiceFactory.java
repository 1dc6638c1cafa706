/*
 * Looks up services by interface class through ARouter. When the class first loads, a static block
 * initializes ARouter with the application stored in Config. initialize() later turns on the debug
 * and log switches it is asked for, then initializes ARouter again with the Config's own
 * application.
 */
package com.dradenor.router;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

class ARouterServiceFactory {
    static {
        // Non-null only if Config.setApplication ran, for example through the Builder(Application)
        // constructor, before this class loaded; otherwise this early init is skipped.
        Application app = Config.getApplication();
        if (null != app) {
            try {
                ARouter.init(app);
            } catch (Throwable t) {
                // The error is printed, not rethrown, so loading the class still succeeds.
                t.printStackTrace();
            }
        }
    }

    public ARouterServiceFactory() {

    }

    @Nullable
    public static <T>T getService(@NonNull Class<? extends T> clazz) {
        Checker.assertNotNull(clazz, "Null interfaceClass.");
        // The result of ARouter navigation can be null.
        return ARouter.getInstance().navigation(clazz);
    }

    public static void initialize(@NonNull Config config) {
        if (config.mDebugMode) {
            ARouter.openDebug();
        }
        if (config.mEnableLog) {
            ARouter.openLog();
        }
        ARouter.init(config.mApplication);
    }
}
