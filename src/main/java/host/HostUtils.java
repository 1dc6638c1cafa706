package host;

import app.net.config.NetConfigManager;

/** Base URL of the backend that serves a product id (pid); every pid of this app uses the app's host setting. */
public final class HostUtils {
    private HostUtils() {
    }

    public static String getHost(String pid) {
        return NetConfigManager.getHost2();
    }
}
