/*
 * Declares OAID setup: per-process initialization, a disable switch, and preloading native
 * libraries on the main thread.
 */
package com.dradenor.oaid;

import android.app.Application;

public interface OaidInitializer {

    void init(Application application, boolean isMainProcess);

    /**
     * 控制disable state
     */
    void disable(boolean disable);

    /**
     * 在主线程预先加载so
     */
    void loadSoOnUIThread();
}
