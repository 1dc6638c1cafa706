package app.core;

import android.app.Application;

/**
 * The application and the user id source for code that cannot reach the app layer.
 */
public final class CoreContext {
    private static Application application;
    private static UidProvider uidProvider;

    private CoreContext() {
    }

    public static void init(Application app, UidProvider provider) {
        application = app;
        uidProvider = provider;
    }

    public static Application getApplication() {
        return application;
    }

    /** The signed-in user's id, 0 before init. */
    public static long getUid() {
        return uidProvider == null ? 0L : uidProvider.getUid();
    }
}
